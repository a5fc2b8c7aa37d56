package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

/**
 * Adjusts ambience volume live during user drags and applies the final value on release. Nothing
 * is saved here.
 */
class MinutesSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SessionPlayerFragment owner;

    MinutesSeekListener(SessionPlayerFragment parentFragment) {
        owner = parentFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.updateAmbienceVolume(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        owner.updateAmbienceVolume(progress);
    }

}
