package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.EditText;

/**
 * The Class DescriptionDialogShowListener.
 */
class DescriptionDialogShowListener implements OnShowListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;
    
    /** The description text. */
    final EditText descriptionText;

    /**
     * Instantiates a new description dialog show listener.
     *
     * @param descriptionText the description text
     */
    DescriptionDialogShowListener(SessionBuilderFragment f, EditText descriptionText) {
        this.fragment = f;
        this.descriptionText = descriptionText;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
     */
    @Override
    public void onShow(DialogInterface arg0) {
        // Focusing once the dialog is visible triggers DescriptionFocusListener, which posts the
        // keyboard request. The window's soft input mode asks for the keyboard as well.
        descriptionText.requestFocus();
    }
}
