/*
 * Closes the time input dialog without reading its fields, so the builder keeps its previous
 * value.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class CancelTimeListener implements View.OnClickListener {
    final TimeInputDialog owner;

    CancelTimeListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.dismiss();
    }
}
