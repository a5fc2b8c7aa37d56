package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;

/**
 * Click handler that accepts the owning frequency dialog via applyFrequency.
 */
class FirstButtonClickListener implements View.OnClickListener
{
    final FrequencyDialogFragment owner;

    FirstButtonClickListener(FrequencyDialogFragment frequencyDialogFragment)
    {
        this.owner = frequencyDialogFragment;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.applyFrequency();
    }
}
