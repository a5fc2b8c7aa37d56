/*
 * Applies the dialog's time: readTime parses the text fields, so typed edits count, then type 1
 * sends totalSeconds to setStageValue for the stage and type 2 to setOverTime, and any other type
 * simply closes.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

class SetTimeListener implements View.OnClickListener {
    final TimeInputDialog owner;

    SetTimeListener(TimeInputDialog parent) {
        owner = parent;
    }

    public void onClick(View v) {
        owner.readTime();

        switch (owner.type) {
            case 1:
                owner.editor.setStageValue(owner.stage, owner.totalSeconds);
                break;
            case 2:
                owner.editor.setOverTime(owner.totalSeconds);
                break;
        }

        owner.dismiss();
    }
}
