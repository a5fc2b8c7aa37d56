/*
 * Each click builds and shows a new agreement dialog through showEula, with its accept, decline
 * and health-warning buttons.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.view.View;

/**
 * Click handler that opens the agreement through the activity's showEula.
 */
class ShowEulaListener implements View.OnClickListener
{
    final MainActivity activity;

    ShowEulaListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.showEula();
    }
}
