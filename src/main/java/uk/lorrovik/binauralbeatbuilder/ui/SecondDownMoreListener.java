/*
 * Takes five seconds off; from 3 seconds the result would be -2, so adjustSeconds ignores it.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class SecondDownMoreListener implements View.OnClickListener {
    final TimeInputDialog owner;

    SecondDownMoreListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.adjustSeconds(-5);
    }
}
