package uk.lorrovik.binauralbeatbuilder.activities;

import android.view.View;

/**
 * Click handler that opens the agreement through the activity's showEula.
 */
class FirstActionListener implements View.OnClickListener
{
    final MainActivity activity;

    FirstActionListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.showEula();
    }
}
