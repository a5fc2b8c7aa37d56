package uk.lorrovik.binauralbeatbuilder.services;

import android.media.AudioTrack;
import android.util.Log;

/**
 * Contains an asynchronous task that fills the audioTrack's buffer and starts the 
 * playback.
 */
class BufferFillerTask implements Runnable {
	final BinauralAudioTrack track;    	

	BufferFillerTask(BinauralAudioTrack track) {
	    this.track = track;
	}
	
    @Override
    public void run() {
    	track.flush();
		// Number of whole waveforms that fit the minimum buffer. For example, 4096 / 146 gives 28
		// copies written before play.
		int count = track.bufferSize / track.buffer.length; 
    	for (int i = 0; i < count; i++) { // Pre-fill the track's buffer
            // Write the byte array to the track
            track.write(track.buffer, 0, track.buffer.length);
        } 
    	Log.d("BBBFP", "BufferFiller running.");
    	
		int attempts = 0;
		// Polls up to ten times at 100 ms, one second in all.
		while(track.getPlayState() == AudioTrack.STATE_UNINITIALIZED && attempts < 10) {
			try {
				Thread.sleep(100);
				attempts++;
			} catch (InterruptedException e) {}
		}
		// Only a stack trace is printed; play() is still called.
		if (track.getPlayState() == AudioTrack.STATE_UNINITIALIZED) {
			try {
				throw new Exception("Audiotrack not initialised after 1 second.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		track.play(); 	
    	
		// Reapplies the stored volume, which also sets the one-ear channel split.
		track.setPlaybackVolume(track.playbackVolume);
    	
    	while (track.playing) { // Loop while playing
            // Write the byte array to the track
            track.write(track.buffer, 0, track.buffer.length);
        } 
    	track.pause();
    }
}
