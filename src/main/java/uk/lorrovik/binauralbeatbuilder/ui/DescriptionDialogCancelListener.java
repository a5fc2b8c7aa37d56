package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Cancels the description dialog.
 */
class DescriptionDialogCancelListener implements OnClickListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;

    /**
     * Instantiates a new description dialog cancel listener.
     */
    DescriptionDialogCancelListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // session.description and the description field stay as they were, and the dialog's text
        // is discarded.
        dialog.cancel();
    }
}
