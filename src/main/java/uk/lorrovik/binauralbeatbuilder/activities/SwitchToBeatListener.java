/*
 * Yes button of the question askToStop shows when a beat is started during a session. Nulling
 * sessionPlayer before startBeat matters: releaseStoppedPlayers then unbinds the session service,
 * and the session check in startBeat passes, so the beat starts instead of the question being
 * asked again.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * Stops any session playback, then starts the beat player; the dialog closes either way.
 */
class SwitchToBeatListener implements View.OnClickListener
{
    final MainActivity activity;
    final AlertDialog dialog;

    SwitchToBeatListener(MainActivity mainActivity, AlertDialog stopPlayerDialog)
    {
        this.activity = mainActivity;
        this.dialog = stopPlayerDialog;
    }

    @Override
    public void onClick(View v)
    {
        // With no session player, nothing is started and the dialog just closes.
        if (activity.sessionPlayer != null)
        {
            activity.sessionPlayer.stopSafely();
            activity.sessionPlayer = null;
            activity.startBeat();
        }
        this.dialog.cancel();
    }
}
