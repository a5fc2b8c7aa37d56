/*
 * Progress changes from code reach neither owner method, since fromUser is false for them, so
 * putting a saved value on the bar neither changes the player nor saves again. On release the same
 * progress goes to both methods: letting go at 70 sets the player to 70 and saves 70.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

/**
 * Drives the player volume live during user drags. Only the release saves it.
 */
class SessionBeatVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final SessionPlayerFragment owner;

    SessionBeatVolumeListener(SessionPlayerFragment parentFragment) {
        owner = parentFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.setPlayerVolume(progress);
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applies the final value again and persists it. Values seen during the drag are never saved.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        owner.setPlayerVolume(progress);
        owner.saveBeatVolume(progress);
    }

}
