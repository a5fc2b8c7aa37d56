/*
 * Keeps a BeatPlayer in step with its shared preferences. Each changed key is compared
 * case-insensitively with preference names from string resources. The new value is stored on the
 * player and pushed either to the static left and right tone players or to the ambience.
 */
package uk.lorrovik.binauralbeatbuilder.services;

import android.content.SharedPreferences;

import uk.lorrovik.util.PreferenceReader;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.math.ProgressScale;

class PlayerPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final BeatPlayer player;


    PlayerPreferenceListener(BeatPlayer player){
        this.player = player;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Defaults to 50; both tones are updated only when the value differs from the stored one.
        if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_playback_beat_volume))){
            int beatVolume = sharedPreferences.getInt(key, 50);
            if(beatVolume != player.beatVolume){
                player.beatVolume = beatVolume;
                BeatPlayer.leftPlayer.setPlaybackVolume(player.beatVolume);
                BeatPlayer.rightPlayer.setPlaybackVolume(player.beatVolume);
            }
        } else if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_beat_player_beat))){
            double beat = PreferenceReader.getDouble(sharedPreferences, player.getString(R.string.shared_preferences_beat_player_beat), 15.0);
            if(beat != player.beat){
                player.beat = beat;
                // The left tone stays at pitch and the right sits beat above it, so the defaults
                // 200 and 15 give 200 and 215.
                BeatPlayer.leftPlayer.setFrequency(player.pitch);
                BeatPlayer.rightPlayer.setFrequency(player.pitch+ player.beat);
            }
        } else if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_beat_player_pitch))){
            double pitch = PreferenceReader.getDouble(sharedPreferences, player.getString(R.string.shared_preferences_beat_player_pitch), 200.0);
            if (pitch != player.pitch){
                player.pitch = pitch;
                BeatPlayer.leftPlayer.setFrequency(player.pitch);
                BeatPlayer.rightPlayer.setFrequency(player.pitch + player.beat);
            }
        } else if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_playback_ambience_volume))){
            // The stored progress (50 when unset) is converted by progressToFraction and passed on
            // without a change check.
            float ambienceVolume = ProgressScale.progressToFraction(sharedPreferences.getInt(key, 50));
            player.setAmbienceVolume(ambienceVolume);
        } else if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_ambience_type))){
            int ambienceType = sharedPreferences.getInt(key, 0);
            // Applied only when it differs from the type already stored on the player.
            if(ambienceType != player.ambienceType){
                player.ambienceType = ambienceType;
                player.setAmbienceType(player.ambienceType);
            }
        }
    }
}
