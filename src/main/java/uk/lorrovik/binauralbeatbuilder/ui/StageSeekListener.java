/*
 * Drives the stage seek bar on the player screen. While it moves, the label and the owner's stage
 * text show the one-based stage, and a user drag also moves the linked time bar to that stage's
 * value in getStageTimes. Releasing it skips playback to the chosen stage.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import uk.lorrovik.binauralbeatbuilder.pro.R;

class StageSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SessionPlayerFragment owner;
    final TextView valueLabel;
    final SeekBar timeSeekBar;

    StageSeekListener(SessionPlayerFragment parent, TextView textView, SeekBar seek) {
        owner = parent;
        valueLabel = textView;
        timeSeekBar = seek;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is zero-based, so progress 0 is shown as stage 1.
        String text = owner.getString(R.string.stage) + " " + (progress + 1);
        valueLabel.setText(text);

        if (fromUser) {
            // progress indexes getStageTimes(), so the bar's maximum must stay below that
            // array's length.
            this.timeSeekBar.setProgress(owner.currentSession.getStageTimes()[progress]);
        }

        owner.updateStageText(progress + 1);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Takes the zero-based index, unlike updateStageText above.
        owner.skipToStage(seekBar.getProgress());
    }
}
