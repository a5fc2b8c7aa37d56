/*
 * Pauses the given BeatPlayer on each broadcast it receives, but only while the headphones-only
 * flag in the player's private shared preferences is on; the flag counts as on when unset.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class HeadphonesReceiver extends BroadcastReceiver {
    final BeatPlayer player;

    HeadphonesReceiver(BeatPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive (Context context, Intent intent){
        SharedPreferences preferences = player.getSharedPreferences(player.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE);
        if (preferences.getBoolean(player.getString(R.string.shared_preferences_headphones_only), true)) {
            player.pause();
        }
    }
}
