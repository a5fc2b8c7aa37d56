/*
 * Plays one looping ambience sound through a SoundPool of up to five streams, which is set up for
 * media and music use on Lollipop and later. Loading is asynchronous: reloadSound asks the pool to
 * load the current resource, and AmbienceLoadListener then sets loaded and calls startSound or
 * pauseSound according to wantPlaying. play and pause record wantPlaying, so a request made while
 * a load is pending is still honoured when it finishes. The heard level is the user volume times
 * the stage volumeScale.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import uk.lorrovik.binauralbeatbuilder.pro.R;

public class AmbiencePlayer {
    Context context;
    int ambienceResId;
    /**
     * Sound ID from SoundPool.load; 0 while nothing is loaded.
     */
    int soundId;
    /**
     * ID of the playing or paused stream; 0 until a play succeeds and again after unloading.
     */
    int streamId;
    SoundPool soundPool;
    float volume;
    float volumeScale = 1f;
    /**
     * What the caller asked for, kept across loads; playing and paused track the actual stream.
     */
    boolean wantPlaying;
    boolean playing;
    boolean paused;
    boolean loaded;

    public AmbiencePlayer(Context context) {
        this(context, 0, false);
    }

    public AmbiencePlayer(Context context, int ambienceResId, boolean startPlaying) {
        this.context = context;
        this.ambienceResId = ambienceResId;
        this.wantPlaying = startPlaying;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        }
        // The listener is set before the first load so that load's completion is reported to it.
        soundPool.setOnLoadCompleteListener(new AmbienceLoadListener(this));
        reloadSound();
    }

    /**
     * Type 0 means no ambience and returns 0; unknown indices also return 0, after an error log.
     */
    public static int ambienceResourceFor(int ambienceType) {
        int resId = 0;
        switch(ambienceType){
            case 0:
                break;
            case 1:
                resId = R.raw.white_noise;
                break;
            case 2:
                resId = R.raw.pink_noise;
                break;
            case 3:
                resId = R.raw.brownian_noise;
                break;
            default:
                Log.e("BBPS", "Unknown ambience type index: "+ambienceType);
        }
        return resId;
    }

    /**
     * The stream level is the user volume times the stage scale, so 0.8 * 0.5 gives 0.4. Nothing
     * happens while streamId is 0.
     */
    private void applyVolume(){
        if(streamId != 0){
            float streamVolume = volume * volumeScale;
            soundPool.setVolume(streamId, streamVolume, streamVolume);
        }
    }

    /**
     * Does nothing until the load has completed; the load listener calls it again at that point. A
     * paused stream is resumed rather than started as a second stream.
     */
    final void startSound(){
        if(loaded){
            if(paused){
                soundPool.resume(streamId);
                playing = true;
            } else {
                // A loop of -1 repeats indefinitely. play returns 0 on failure, which leaves the
                // state unchanged. The stream starts at the scaled level, as applyVolume sets it.
                int newStreamId = soundPool.play(soundId, volume * volumeScale, volume * volumeScale, 1, -1, 1);
                if (newStreamId != 0) {
                    streamId = newStreamId;
                    playing = true;
                }
            }
        }
    }

    /**
     * Setting paused makes the next startSound resume this stream instead of opening a new one.
     */
    final void pauseSound(){
        if(playing){
            soundPool.pause(streamId);
            playing = false;
            paused = true;
        }
    }

    /**
     * Clearing paused and streamId makes a later start play a fresh stream of the next sound
     * rather than resume the old one.
     */
    private void unloadSound(){
        if(playing){
            pauseSound();
        }
        soundPool.unload(soundId);
        soundId = 0;
        streamId = 0;
        loaded = false;
        paused = false;
    }


    /**
     * With resource 0 nothing is loaded, so loaded stays false and startSound stays silent.
     */
    private void reloadSound(){
        unloadSound();
        if(ambienceResId != 0){
            soundId = soundPool.load(context, ambienceResId, 1);
        }
    }


    public void play(){
        wantPlaying = true;
        startSound();
    }

    public void setVolume(float volume) {
        if(this.volume != volume) {
            this.volume = volume;
            applyVolume();
        }
    }

    /**
     * Only a different resource triggers a reload. wantPlaying is kept, so an ambience that was
     * playing starts the new sound once it has loaded.
     */
    public void setAmbienceResource(int ambienceResId) {
        if(this.ambienceResId != ambienceResId){
            this.ambienceResId = ambienceResId;
            reloadSound();
        }
    }

    public void pause() {
        wantPlaying = false;
        pauseSound();
    }

    public void setVolumeScale(float scale) {
        if(volumeScale != scale){
            volumeScale = scale;
            applyVolume();
        }
    }

    /**
     * The pool cannot be used after release, so this player is finished.
     */
    public void release() {
        unloadSound();
        soundPool.release();
    }
}
