/*
 * Steps the dialog up one hour; adjustHours refuses it once the hour part would reach 100.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class HourUpListener implements View.OnClickListener {
    final TimeInputDialog owner;

    HourUpListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustHours(1);
    }
}
