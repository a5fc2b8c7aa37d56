/*
 * Steps the dialog down one hour; adjustHours refuses it if the hour part would drop below zero.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class HourDownListener implements View.OnClickListener {
    final TimeInputDialog owner;

    HourDownListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustHours(-1);
    }
}
