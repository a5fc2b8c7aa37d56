/*
 * Adds one second; from 59 seconds splitTime rolls over to the next minute, showing 0 seconds.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class SecondUpListener implements View.OnClickListener {
    final TimeInputDialog owner;

    SecondUpListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustSeconds(1);
    }
}
