/*
 * Used as the agreement dialog's neutral button: each click shows a new health-warning dialog over
 * the agreement, which stays open.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.view.View;

/**
 * Click handler that shows the activity's health warning.
 */
class ShowHealthWarningListener implements View.OnClickListener
{
    final MainActivity activity;

    ShowHealthWarningListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.showHealthWarning();
    }
}
