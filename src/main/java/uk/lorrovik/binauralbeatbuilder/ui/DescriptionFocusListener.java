package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

/**
 * Shows the keyboard for the description field when it gains focus.
 */
class DescriptionFocusListener implements OnFocusChangeListener {
    
    /** The fragment. */
    final SessionBuilderFragment fragment;
    
    /** The description text. */
    final EditText descriptionText;

    /**
     * Instantiates a new description focus listener.
     *
     * @param descriptionText the description text
     */
    DescriptionFocusListener(SessionBuilderFragment f, EditText descriptionText) {
        this.fragment = f;
        this.descriptionText = descriptionText;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Runs when focus is gained. Posting puts the keyboard request on the view's message queue
        // instead of running it during the focus change.
        if (hasFocus) {
            descriptionText.post(new ShowKeyboardRunnable(this));
        }
    }
}
