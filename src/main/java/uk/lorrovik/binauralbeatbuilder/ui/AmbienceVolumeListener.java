/*
 * Keeps the settings screen's ambience volume label in step with its seek bar while it moves, then
 * stores the final value in the owner's field and in shared preferences once the drag ends.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class AmbienceVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment owner;

    AmbienceVolumeListener(SettingsFragment parentFragment) {
        owner = parentFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the bar rather than the progress argument, and also runs on changes made in code.
        owner.ambienceVolumeLabel.setText(Integer.toString(seekBar.getProgress()));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.ambienceVolume = seekBar.getProgress();

        SharedPreferences.Editor editor = owner.preferences.edit();
        editor.putInt(owner.getString(R.string.shared_preferences_playback_ambience_volume), owner.ambienceVolume);
        // commit writes synchronously before the handler returns.
        editor.commit();
    }

}
