/*
 * Forwards a click to FrequencyDialogFragment.applyFrequency; it holds only the owning dialog, so
 * any checking and closing happen there.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Click handler that accepts the owning frequency dialog via applyFrequency.
 */
class ApplyFrequencyClickListener implements View.OnClickListener
{
    final FrequencyDialogFragment owner;

    ApplyFrequencyClickListener(FrequencyDialogFragment frequencyDialogFragment)
    {
        this.owner = frequencyDialogFragment;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.applyFrequency();
    }
}
