/*
 * Maps two broadcast actions onto a BeatPlayer. The play/pause action toggles playback, and the
 * stop action pauses and then calls stopSafely. Any other action only produces a debug log when
 * the player's debug flag is set.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PlayPauseReceiver extends BroadcastReceiver {
    final BeatPlayer player;

    PlayPauseReceiver(BeatPlayer beatPlayer){
        this.player = beatPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(player.debug) Log.d("BBBBP", "Intent recieved, action: "+action);
        if(action.equals("uk.example.binauralbeatbuilder.playPause")){
            if(player.debug) Log.d("BBBBP", "play/pause intent received.");
            player.togglePlay();
        } else if(action.equals("uk.example.binauralbeatbuilder.stop")){
            if(player.debug) Log.d("BBBBP", "Stop intent received.");
            player.pause();
            player.stopSafely();
        }
    }
}
