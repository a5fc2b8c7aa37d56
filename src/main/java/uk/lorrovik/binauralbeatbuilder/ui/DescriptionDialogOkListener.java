package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

/**
 * The Class DescriptionDialogOkListener.
 */
class DescriptionDialogOkListener implements OnClickListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;
    
    /** The dialog text. */
    final EditText dialogText;
    
    /** The description field. */
    final EditText descriptionField;

    /**
     * Instantiates a new description dialog ok listener.
     *
     * @param dialogText the dialog text
     * @param descriptionField the description field
     */
    DescriptionDialogOkListener(SessionBuilderFragment f, EditText dialogText, EditText descriptionField) {
        this.fragment = f;
        this.dialogText = dialogText;
        this.descriptionField = descriptionField;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Same order as the name dialog: session.description first, then the field. The next
        // dialog starts from the field's text, and empty text is stored as an empty string.
        fragment.session.description = dialogText.getText().toString();
        descriptionField.setText(fragment.session.description);

    }
}
