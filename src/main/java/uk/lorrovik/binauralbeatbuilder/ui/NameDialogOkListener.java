package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

/**
 * The Class NameDialogOkListener.
 */
class NameDialogOkListener implements OnClickListener {
	
	/** The fragment. */
	final SessionBuilderFragment fragment;
    
    /** The dialog text. */
    final EditText dialogText;
    
    /** The name field. */
    final EditText nameField;

    /**
     * Instantiates a new name dialog ok listener.
     *
     * @param dialogText the dialog text
     * @param nameField the name field
     */
    NameDialogOkListener(SessionBuilderFragment f, EditText dialogText, EditText nameField) {
        this.fragment = f;
        this.dialogText = dialogText;
        this.nameField = nameField;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // session.name is set first and the field is then filled from it, so both agree. Empty
        // text is accepted here and refused only on save.
        fragment.session.name = dialogText.getText().toString();
        nameField.setText(fragment.session.name);
    }
}
