package uk.lorrovik.binauralbeatbuilder.services;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * Pauses only on ringing, while the pause-on-call setting is on (its default). Idle and off-hook
 * do nothing, so playback stays paused after a call.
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
                if(player.playing && player.getSharedPreferences(player.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE)
                        .getBoolean(player.getString(R.string.shared_preferences_pause_on_call), true)){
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
