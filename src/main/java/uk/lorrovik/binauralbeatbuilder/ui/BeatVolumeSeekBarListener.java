/*
 * Forwards beat volume slider changes made by the user to BeatPlayerFragment.onVolumeChanged,
 * which stores and saves them.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

class BeatVolumeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final BeatPlayerFragment host;
    BeatVolumeSeekBarListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The programmatic setProgress in setVolume reports fromUser false, so a redraw does not
        // save.
        if (fromUser) {
            host.onVolumeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When a drag ends, the final position is sent again.
        int sliderProgress = seekBar.getProgress();
        host.onVolumeChanged(sliderProgress);
    }
}
