/*
 * Forwards a click to FrequencyDialogFragment.dismissDialog and applies nothing itself.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Click handler that closes the owning frequency dialog via dismissDialog.
 */
class CancelFrequencyClickListener implements View.OnClickListener
{
    final FrequencyDialogFragment owner;

    CancelFrequencyClickListener(FrequencyDialogFragment frequencyDialogFragment)
    {
        this.owner = frequencyDialogFragment;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.dismissDialog();
    }
}
