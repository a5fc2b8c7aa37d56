/*
 * Steps the dialog down five hours; adjustHours refuses it if the hour part would fall below zero.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class HourDownMoreListener implements View.OnClickListener {
    final TimeInputDialog owner;

    HourDownMoreListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustHours(-5);
    }
}
