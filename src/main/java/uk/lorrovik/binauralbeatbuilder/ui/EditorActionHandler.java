/*
 * Passes the soft keyboard's Done action from the frequency text box to the owning dialog, which
 * reads, clamps and applies the typed value, then closes.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener
{
    final FrequencyDialogFragment owner;

    EditorActionHandler(FrequencyDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            owner.applyFrequency();
            handled = true;
        }

        // Returning false for any other action leaves it to the default handling.
        return handled;
    }
}
