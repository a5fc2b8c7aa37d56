/*
 * Holds only its TimeInputDialog; any carry into minutes or limit on the total is handled by
 * adjustSeconds.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Each click moves the dialog's time by +5 seconds through adjustSeconds.
 */
class SecondUpMoreListener implements View.OnClickListener {
    final TimeInputDialog host;
    SecondUpMoreListener(TimeInputDialog boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.adjustSeconds(5);
    }
}
