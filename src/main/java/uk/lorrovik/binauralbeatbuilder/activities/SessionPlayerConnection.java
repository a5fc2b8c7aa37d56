/*
 * Receives the binder once MainActivity binds the SessionPlayer service, unwraps it through
 * SessionBinder.getPlayer into activity.sessionPlayer, and hands it to the registered session
 * listener, if any. On an unexpected disconnection it clears that field, which lets
 * releaseStoppedPlayers unbind and startBeat go ahead without asking.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import uk.lorrovik.binauralbeatbuilder.services.SessionBinder;

/**
 * Hands the bound session player to the activity and its listener, and tells them when it is gone.
 */
class SessionPlayerConnection implements ServiceConnection
{
	final MainActivity activity;

	SessionPlayerConnection(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.sessionPlayer = ((SessionBinder) service).getPlayer();
		if (activity.sessionListener != null)
		{
			activity.sessionListener.onSessionPlayerSet(activity.sessionPlayer);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.sessionPlayer = null;
		if (activity.sessionListener != null)
		{
			activity.sessionListener.onSessionStopped();
		}
	}
}
