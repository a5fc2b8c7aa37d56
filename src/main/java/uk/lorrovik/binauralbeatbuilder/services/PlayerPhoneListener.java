package uk.lorrovik.binauralbeatbuilder.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses only on ringing. Idle and off-hook do nothing, so playback stays paused after a call.
 */
class PlayerPhoneListener extends PhoneStateListener {
    final BeatPlayer player;


    PlayerPhoneListener(BeatPlayer player){
        super();
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if(player.playing){
                    player.pause();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }
}
