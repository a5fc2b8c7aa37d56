/*
 * Clears activity.sessionPlayer before calling releaseStoppedPlayers, because that method releases
 * the session binding only when the field is null; the session listener then hears
 * onSessionStopped.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears that the session player was stopped from its notification, so the activity lets go of
 * it and the next start makes a fresh one.
 */
class SessionStopReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	SessionStopReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.sessionPlayer = null;
		activity.releaseStoppedPlayers();
	}
}
