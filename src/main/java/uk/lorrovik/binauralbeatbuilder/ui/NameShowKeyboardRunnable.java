/*
 * Shows the soft keyboard for the name dialog's text field; NameFocusListener posts this when that
 * field gains focus, so it runs after the focus change.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class NameShowKeyboardRunnable implements Runnable {

    final NameFocusListener focusListener;

    NameShowKeyboardRunnable(NameFocusListener nFocusListener) {
        this.focusListener = nFocusListener;
    }


    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) focusListener.fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets the dialog's own EditText held by the listener, not the name field in the
        // fragment's layout.
        mgr.showSoftInput(focusListener.nameText, InputMethodManager.SHOW_IMPLICIT);
    }
}
