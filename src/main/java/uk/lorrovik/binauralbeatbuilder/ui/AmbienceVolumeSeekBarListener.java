/*
 * Passes user moves of the ambience volume slider to BeatPlayerFragment, which stores the value
 * and saves it.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

class AmbienceVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BeatPlayerFragment host;
    AmbienceVolumeSeekBarListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from setAmbienceControls arrive with fromUser false and are
        // ignored, so a redraw never writes preferences.
        if (fromUser) {
            host.onAmbienceVolumeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When a drag ends, the final position is sent once more.
        int sliderProgress = seekBar.getProgress();
        host.onAmbienceVolumeChanged(sliderProgress);
    }
}
