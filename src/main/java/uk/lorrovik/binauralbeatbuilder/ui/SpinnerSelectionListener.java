/*
 * Sets the owning dialog's frequency to a fixed value for the chosen typical range and shows it in
 * the text box. The player gets it only when the dialog applies that text.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    final FrequencyDialogFragment owner;

    SpinnerSelectionListener(FrequencyDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        // Positions 0 to 3 give 2, 5, 10 and 25. Each falls inside the band that
        // updateSpinnerFromFreq maps back to the same entry.
        switch (pos)
        {
            case 0:
                owner.currentFreq = 2.0;
                break;
            case 1:
                owner.currentFreq = 5.0;
                break;
            case 2:
                owner.currentFreq = 10.0;
                break;
            case 3:
                owner.currentFreq = 25.0;
                break;
            default:
                owner.currentFreq = 60.0;
                break;
        }
        //Set the edit text to have the value in the spinner
        owner.updateEditTextFromFreq();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing.
    }
}
