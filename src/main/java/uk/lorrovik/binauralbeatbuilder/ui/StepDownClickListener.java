package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Each click moves the dialog's time by -1 through setRelativeTime.
 */
class StepDownClickListener implements View.OnClickListener {
    final TimeInputDialog host;
    StepDownClickListener(TimeInputDialog boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.setRelativeTime(-1);
    }
}
