/*
 * Yes button of the question askToStop shows when a session is started during a beat. Nulling
 * beatPlayer before startSession lets releaseStoppedPlayers unbind the beat service and the beat
 * check pass; with no beat player, nothing starts.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * Mirror of SwitchToBeatListener: stops any beat playback, then starts the session; the dialog
 * closes either way.
 */
class SwitchToSessionListener implements View.OnClickListener
{
    final MainActivity activity;
    final AlertDialog dialog;

    SwitchToSessionListener(MainActivity mainActivity, AlertDialog stopSessionDialog)
    {
        this.activity = mainActivity;
        this.dialog = stopSessionDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.beatPlayer != null)
        {
            activity.beatPlayer.stopSafely();
            activity.beatPlayer = null;
            activity.startSession();
        }
        this.dialog.cancel();
    }
}
