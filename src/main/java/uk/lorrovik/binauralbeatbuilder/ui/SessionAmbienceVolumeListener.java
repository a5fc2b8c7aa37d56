/*
 * Progress set from code, such as a restored value, reports fromUser as false and is not sent to
 * the owner. On release, the current progress is sent again, so the value passed last matches
 * where the bar stopped.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

/**
 * Passes the ambience volume to the owner during user drags and again on release. The owner saves
 * it, and the session player follows the saved value.
 */
class SessionAmbienceVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final SessionPlayerFragment owner;

    SessionAmbienceVolumeListener(SessionPlayerFragment parentFragment) {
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
