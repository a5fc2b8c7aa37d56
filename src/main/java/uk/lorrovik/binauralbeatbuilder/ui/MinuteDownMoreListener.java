/*
 * Steps back five minutes, that is 300 seconds; adjustSeconds refuses it if the total would go
 * negative.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class MinuteDownMoreListener implements View.OnClickListener {
    final TimeInputDialog owner;

    MinuteDownMoreListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustMinutes(-5);
    }
}
