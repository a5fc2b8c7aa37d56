/*
 * Turns seek-bar positions into beat values for BeatPlayerFragment. Progress is mapped into the
 * range minBeat to maxBeat by ProgressScale.scaleProgress, and each user drag step calls
 * onBeatChanged. Release calls it once more with the final position, then saveBeat.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;

import uk.lorrovik.math.ProgressScale;

class BeatSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final BeatPlayerFragment owner;

    BeatSeekBarListener(BeatPlayerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags change the beat, so setting the progress from code does not call back
        // into onBeatChanged.
        if (fromUser)
        {
            double scaledBeat = ProgressScale
                    .scaleProgress(progress, BeatPlayerFragment.minBeat, BeatPlayerFragment.maxBeat);
            // Truncates toward zero to one decimal place rather than rounding, e.g. 7.86 becomes
            // 7.8.
            double newBeat = ((int) (scaledBeat * 10)) / 10.0;
            owner.onBeatChanged(newBeat);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        //No special handling needed when moving slider
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Recomputed from getProgress, so the saved beat matches where the bar came to rest.
        double scaledBeat = ProgressScale
                .scaleProgress(seekBar.getProgress(), BeatPlayerFragment.minBeat, BeatPlayerFragment.maxBeat);
        // Must truncate the same way as onProgressChanged, or the saved beat could differ from the
        // one last shown.
        double newBeat = ((int) (scaledBeat * 10)) / 10.0;
        owner.onBeatChanged(newBeat);
        // The beat is saved once, when the finger lifts, not on every step of a drag.
        owner.saveBeat();
    }
}
