package uk.lorrovik.binauralbeatbuilder.services;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Mono 16-bit track that loops one sine cycle; its stereo volume silences one side so each track
 * is heard in one ear only.
 */
public class BinauralAudioTrack extends AudioTrack {
	
	// Output format and the minimum buffer size for it.
	int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
	int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);

	static int instanceCount = 0;
	static int defaultVolume = 100;
	boolean leftChannel;
	int playbackVolume;
	int waveformVolume;
	float volume;
	
	float minVolume;
	float maxVolume;
	
	double frequency;
	
	boolean started = false;
	// The waveform that is repeatedly written to the AudioTrack
	// which in turn plays it.
	byte[] buffer;
	
	public BinauralAudioTrack() {
		super(AudioManager.STREAM_MUSIC, 
				AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC), 
				AudioFormat.CHANNEL_OUT_MONO, 
				AudioFormat.ENCODING_PCM_16BIT, 
				AudioTrack.getMinBufferSize(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
				AudioTrack.MODE_STREAM);

		// Builds the initial 600 Hz waveform. The channel defaults to right until setLeftChannel
		// is called.
		setFrequency(600);
		minVolume = AudioTrack.getMinVolume();
		maxVolume = AudioTrack.getMaxVolume();
		playbackVolume = 100;
		waveformVolume = 100;
	}

	private void setChannelVolumes(float volume) {
		// Cubed, so mid settings are much quieter: 0.5 gives 0.125.
		float leftVolume = (float)Math.pow(volume, 3);
		float rightVolume = (float)Math.pow(volume, 3);
		
		// The other side is set to the minimum so only one ear hears this track.
		if(leftChannel) 
			rightVolume = minVolume;
		else
			leftVolume = minVolume;
		Log.d("BBBFP", "Setting " + (leftChannel ? "left" : "right") + " channel volumes, L:" + Float.toString(leftVolume) + ", R:" + Float.toString(rightVolume));
		this.setStereoVolume(leftVolume, rightVolume);
	}

	/**
	 * Returns a byte array containing a sine waveform, encoded as 16bit signed PCM with the given frequency.
	 * It's encoded as a byte array so that it can be written to an AudioTrack. It's signed so that there isn't
	 * any pop at the loop point.
	 * It's accurate to the nearest sample
	 * 
	 * @param frequency
	 * @param sampleRate
	 * @return bytes
	 */
	private byte[] generateWaveform(double frequency, int sampleRate) {
		// One cycle, rounded down to whole samples. For example, 44100 / 600 = 73.5 gives 73
		// samples and 146 bytes, so the tone plays at about 604 Hz.
		int buffersize = (int) (sampleRate / frequency);
		byte [] bytes = new byte[buffersize * 2];
		
		short[] pcm = new short[buffersize];
		
		double[] temp = new double[buffersize];
		
		for (int i = 0; i < buffersize; i++) {
			temp[i] = Math.sin(2 * Math.PI * ((double)i / (double)buffersize));
			pcm[i] = (short) (temp[i] * Short.MAX_VALUE);
			// The low byte is written first, then the high byte.
			bytes[(i * 2)] = (byte)(pcm[i] & 0xff);
			bytes[(i * 2) + 1] = (byte)((pcm[i] & 0xff00) >>> 8);
		}
		String out = "";
		for (int i = 0; i < buffersize; i++) {
			out += (int)(pcm[i]) + ",";
		}
		Log.d("BBBFP", "PCM generated: " + bytes.length + " bytes: " + out);
		return bytes;	
	}
	
	private void updateVolume() {
		// Both percentages scale the range together: 100% and 50% over a 0 to 1 range give 0.5
		// before cubing.
		volume = (minVolume + ((maxVolume - minVolume) * ((float)waveformVolume/100 * ((float)playbackVolume/100))));
		setChannelVolumes(volume);
	}
	
	public void startPlayback() {
		// Set before the thread starts so its write loop does not see false and exit at once.
		playing = true;
		new Thread(new BufferFillerTask(this)).start();
		Log.d("BBBFP", "Playing.");
	}
	
	public void setFrequency(double frequency) {
		Log.d("BBBFP", "Setting frequency: " + frequency +"Hz");
		this.frequency = frequency;

		buffer = generateWaveform(frequency, this.getSampleRate());
	}

	public void setPlaybackVolume(int percent) {
		playbackVolume = percent;
		// Clamped to 0 to 100 before use.
		if (playbackVolume < 0)
			playbackVolume = 0;
		else if (playbackVolume > 100) 
			playbackVolume = 100;
		Log.d("BBBFP", "Setting " + (leftChannel ? "left" : "right") + " channel Playback Volume to " + playbackVolume + "%");
		updateVolume();
	}
	
	public void stopPlayback() {
		// The filler thread sees this after its current write returns, then pauses the track.
		playing = false;
	}

	volatile boolean playing;
	public void setWaveformVolume(int percent) {
		waveformVolume = percent;
		if (waveformVolume < 0)
			waveformVolume = 0;
		else if (waveformVolume > 100) 
			waveformVolume = 100;
		Log.d("BBBFP", "Setting " + (leftChannel ? "left" : "right") + " channel Waveform Volume to " + waveformVolume + "%");
		updateVolume();
	}
	
	/**
	 * Takes effect on the next volume update, not immediately.
	 */
	public void setLeftChannel() {
		leftChannel = true;
	}

	public void setRightChannel() {
		leftChannel = false;	
	}

}
