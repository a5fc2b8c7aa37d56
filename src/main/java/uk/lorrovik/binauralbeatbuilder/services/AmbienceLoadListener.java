/*
 * Completes an AmbiencePlayer's asynchronous load. Only a successful load (status 0) whose pool
 * and soundId match the player's current ones marks it loaded and then starts or pauses it
 * according to wantPlaying; stale loads are ignored.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.media.SoundPool;

class AmbienceLoadListener implements SoundPool.OnLoadCompleteListener{
    final AmbiencePlayer am;


    AmbienceLoadListener(AmbiencePlayer am){
        this.am = am;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        if(soundPool == am.soundPool && status == 0 && soundId == am.soundId){
            am.loaded = true;
            if(am.wantPlaying){
                am.startSound();
            } else{
                am.pauseSound();
            }
        }
    }
}
