package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * The Class ShowKeyboardRunnable.
 */
class ShowKeyboardRunnable implements Runnable {

    /** The focus listener. */
    final DescriptionFocusListener focusListener;

    /**
     * Instantiates a new show keyboard runnable.
     */
    ShowKeyboardRunnable(DescriptionFocusListener dFocusListener) {
        this.focusListener = dFocusListener;
    }


    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // getActivity() is read when the runnable runs, not when it is posted. SHOW_IMPLICIT is an implicit
        // request that the input method may ignore.
        InputMethodManager mgr = (InputMethodManager) focusListener.fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(focusListener.descriptionText, InputMethodManager.SHOW_IMPLICIT);
    }
}
