package uk.lorrovik.binauralbeatbuilder.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A listener that pauses playback when the phone rings.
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
			if (player.playing) player.pause();
			break; 
		default:
			break;
		} 
	}
 }
