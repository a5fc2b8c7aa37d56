/*
 * Takes one second off the dialog's total; at zero, adjustSeconds leaves it unchanged.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class SecondDownListener implements View.OnClickListener {
    final TimeInputDialog owner;

    SecondDownListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustSeconds(-1);
    }
}
