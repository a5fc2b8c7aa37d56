package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Each click sets the preset time 5 through setPresetTime, rather than stepping from the current
 * time.
 */
class StepUpClickListener implements View.OnClickListener {
    final TimeInputDialog host;
    StepUpClickListener(TimeInputDialog boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.setPresetTime(5);
    }
}
