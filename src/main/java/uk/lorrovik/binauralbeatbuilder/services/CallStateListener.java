package uk.lorrovik.binauralbeatbuilder.services;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * A listener that pauses playback when the phone rings, while the pause-on-call setting is on (its
 * default).
 */
class CallStateListener extends PhoneStateListener { 
	final SessionPlayer player;
	
	CallStateListener(SessionPlayer player) {
		this.player = player;
	}

	@Override 
	public void onCallStateChanged(int state, String incomingNumber) { 
		switch(state) { 
		case TelephonyManager.CALL_STATE_RINGING: 
			// Only ringing pauses. Other states leave playback alone, and nothing here resumes it.
			if (player.playing && player.getSharedPreferences(player.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE)
					.getBoolean(player.getString(R.string.shared_preferences_pause_on_call), true)) player.pause();
			break; 
		default:
			break;
		} 
	}
 }
