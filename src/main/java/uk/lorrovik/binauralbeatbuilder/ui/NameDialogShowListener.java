package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.EditText;

/**
 * The Class NameDialogShowListener.
 */
class NameDialogShowListener implements OnShowListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;
    
    /** The name text. */
    final EditText nameText;

    /**
     * Instantiates a new name dialog show listener.
     *
     * @param nameText the name text
     */
    NameDialogShowListener(SessionBuilderFragment f, EditText nameText) {
        this.fragment = f;
        this.nameText = nameText;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
     */
    @Override
    public void onShow(DialogInterface arg0) {
        // Focusing the field once the dialog shows fires NameFocusListener, which brings the
        // keyboard up for the name.
        nameText.requestFocus();
    }
}
