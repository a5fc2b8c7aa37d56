/*
 * Passes control broadcasts on to the SessionPlayer it was built with. A play/pause action toggles
 * playback, and a stop action pauses the player, stops it and then broadcasts a stop request for
 * an activity. Other actions change nothing and are only logged, and only while the player's debug
 * flag is set.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

 /**
  * A BroadcastReceiver that listens for controls to be sent to the player: play/pause
  * and stop.
  */
 class ControlReceiver extends BroadcastReceiver {
	
	final SessionPlayer player;
		 
	ControlReceiver(SessionPlayer player) {
		this.player = player;
	}

	 @Override
	public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction(); 
		 if (player.debug){
			 Log.d("BBBBP", "Intent recieved, action: " + action);
		 }
		 if(action.equals("com.example.binauralbeatbuilder.playPause")) {
			 if (player.debug)
				 Log.d("BBBBP", "play/pause intent received.");
			 player.togglePlayback();
		 } else if(action.equals("com.example.binauralbeatbuilder.stop")) {
			 if (player.debug)
				 Log.d("BBBBP", "Stop intent received.");
			 // The player is paused before stopSafely runs, and the stop broadcast goes out only
			 // after both calls return.
			 Intent stopIntent = new Intent("uk.lorrovik.binauralbeatbuilder.stopActivity");
			 player.pause();
			 player.stopSafely();
			 context.sendBroadcast(stopIntent);
		 }
	 }

	
}
