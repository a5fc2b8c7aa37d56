package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * The Class NameDialogCancelListener.
 */
class NameDialogCancelListener implements OnClickListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;

    /**
     * Instantiates a new name dialog cancel listener.
     */
    NameDialogCancelListener(SessionBuilderFragment f) {
        this.fragment = f;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // session.name and the name field stay unchanged, and the dialog's text is dropped.
        dialog.cancel();
    }
}
