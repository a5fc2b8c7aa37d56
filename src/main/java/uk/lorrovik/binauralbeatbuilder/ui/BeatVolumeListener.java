/*
 * Mirrors the beat volume seek bar into its label while it moves and saves the final value to the
 * owner's field and shared preferences when the drag ends.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class BeatVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment owner;

    BeatVolumeListener(SettingsFragment parentFragment) {
        owner = parentFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires on programmatic changes, so the label tracks any setProgress call.
        owner.beatVolumeLabel.setText(Integer.toString(seekBar.getProgress()));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.beatVolume = seekBar.getProgress();

        SharedPreferences.Editor editor = owner.preferences.edit();
        editor.putInt(owner.getString(R.string.shared_preferences_playback_beat_volume), owner.beatVolume);
        // commit writes before returning, blocking the UI thread briefly.
        editor.commit();
    }

}
