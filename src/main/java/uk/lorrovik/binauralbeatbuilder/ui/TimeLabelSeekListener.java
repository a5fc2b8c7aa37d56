/*
 * Drives the player's time seek bar, whose progress counts seconds. The label shows the formatted
 * time, a user drag moves the linked stage bar to the stage containing that second, and releasing
 * the bar seeks playback to it.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import uk.lorrovik.util.TimeFormatter;

class TimeLabelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SessionPlayerFragment owner;
    final TextView valueLabel;
    final SeekBar stageSeekBar;

    TimeLabelSeekListener(SessionPlayerFragment parent, TextView textView, SeekBar seek) {
        owner = parent;
        valueLabel = textView;
        stageSeekBar = seek;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueLabel.setText(TimeFormatter.format(progress, false));
        int position = 0;

        // With no player yet the stage stays 0, so a drag before playback puts the stage bar on
        // the first stage.
        if (owner.sessionPlayer != null) {

            position = owner.sessionPlayer.stageIndexAt(progress);
        }

        if (fromUser) {
            this.stageSeekBar.setProgress(position);
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.seekToSecond(seekBar.getProgress());
    }
}
