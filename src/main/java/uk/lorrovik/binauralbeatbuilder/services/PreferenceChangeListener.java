package uk.lorrovik.binauralbeatbuilder.services;

import android.content.SharedPreferences;

import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.math.ProgressScale;

/**
 * Listens for changes in SharedPreferences.  Some preferences have an immediate
 * effect on the player, so the listener needs to give feedback to the player.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final SessionPlayer player;
	
	PreferenceChangeListener(SessionPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		int temp;
		// Keys are matched ignoring case; any other key is ignored.
		if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_playback_beat_volume))) {
			temp = sharedPreferences.getInt(key, 50);
			// Beat volume is stored as the raw int, default 50, and applied only when it changes.
			if(temp != player.beatVolume) {
				player.beatVolume = temp;
				player.applyVolumes();
			}
		} else if(key.equalsIgnoreCase(player.getString(R.string.shared_preferences_playback_ambience_volume))) {
			temp = sharedPreferences.getInt(key, 50);
			// Ambience is converted to a fraction before comparing, so a change in progress that
			// maps to the same fraction does nothing.
			float frac = ProgressScale.progressToFraction(temp);
			if(frac != player.ambienceVolume) {
				player.ambienceVolume = frac;
				player.setAmbienceVolume(player.ambienceVolume);
			}
		}
	}
}
