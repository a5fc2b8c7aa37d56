/*
 * Turns user drags on the pitch slider into a frequency between minPitch and maxPitch, cut to one
 * decimal place, and hands it to BeatPlayerFragment.onPitchChanged.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

import uk.lorrovik.math.ProgressScale;

class PitchSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final BeatPlayerFragment host;
    PitchSeekBarListener(BeatPlayerFragment boss) {
        host = boss;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        // Truncates rather than rounds: 123.47 times 10 is 1234.7, the cast gives 1234, and
        // dividing back gives 123.4.
        double pitch = ((int) (ProgressScale.scaleProgress(
                progress, BeatPlayerFragment.minPitch, BeatPlayerFragment.maxPitch) * 10.0)) / 10.0;
        host.onPitchChanged(pitch);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int sliderProgress = seekBar.getProgress();
        // When a drag ends, the same conversion is applied to the final position.
        double pitch = ((int) (ProgressScale.scaleProgress(
                sliderProgress, BeatPlayerFragment.minPitch, BeatPlayerFragment.maxPitch) * 10.0
        )) / 10.0;
        host.onPitchChanged(pitch);
        host.savePitch();
    }
}
