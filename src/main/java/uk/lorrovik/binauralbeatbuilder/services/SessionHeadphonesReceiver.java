/*
 * Holds the SessionPlayer that owns it and uses it as the Context for preferences and strings.
 * Each broadcast it receives pauses that player unless the headphones-only key is stored as false
 * in MainActivity's preferences file, which AllowExternalAudioListener writes. Allowing external
 * audio therefore stops these pauses.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Pauses playback on receipt of a broadcast when the headphones-only preference
 * is set.
 */
class SessionHeadphonesReceiver extends BroadcastReceiver {
	final SessionPlayer player;
	
	SessionHeadphonesReceiver(SessionPlayer player) {
		this.player = player;
	}
	
     @Override
     public void onReceive(Context context, Intent intent) {
        // The preference is read on every broadcast. When it is absent it defaults to true, so
        // playback pauses unless the option was turned off.
        if (player.getSharedPreferences(player.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE).getBoolean(player.getString(R.string.shared_preferences_headphones_only), true ))
        	player.pause();
     }
}
