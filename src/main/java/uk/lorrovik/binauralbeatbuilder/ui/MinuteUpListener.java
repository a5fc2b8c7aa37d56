/*
 * Adds 60 seconds to the dialog's total; unlike the hour steps, this has no 100-hour cap.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class MinuteUpListener implements View.OnClickListener {
    final TimeInputDialog owner;

    MinuteUpListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustMinutes(1);
    }
}
