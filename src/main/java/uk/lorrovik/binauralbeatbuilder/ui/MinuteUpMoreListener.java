/*
 * Adds 300 seconds; splitTime carries into hours, so 58 minutes plus five shows 1 h 3 min.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class MinuteUpMoreListener implements View.OnClickListener {
    final TimeInputDialog owner;

    MinuteUpMoreListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustMinutes(5);
    }
}
