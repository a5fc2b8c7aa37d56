/*
 * Holds only its TimeInputDialog; any limit on how low the time may go is left to adjustMinutes.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Each click moves the dialog's time by -1 minute through adjustMinutes.
 */
class MinuteDownListener implements View.OnClickListener {
    final TimeInputDialog host;
    MinuteDownListener(TimeInputDialog boss) {
        host = boss;
    }
    @Override
    public void onClick(View v) {
        host.adjustMinutes(-1);
    }
}
