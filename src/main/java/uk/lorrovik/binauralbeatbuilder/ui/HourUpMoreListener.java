/*
 * Steps the dialog up five hours; adjustHours refuses it if the hour part would reach 100 or more.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class HourUpMoreListener implements View.OnClickListener {
    final TimeInputDialog owner;

    HourUpMoreListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustHours(5);
    }
}
