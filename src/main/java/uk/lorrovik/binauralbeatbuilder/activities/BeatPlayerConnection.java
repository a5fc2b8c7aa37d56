/*
 * Receives the binder once MainActivity binds the BeatPlayer service, unwraps it into
 * activity.beatPlayer and hands it to the registered beat listener, if any. On an unexpected
 * disconnection it clears that field and reports the player stopped. MainActivity treats a
 * non-null beatPlayer as a beat in use when deciding whether to ask before starting a session.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import uk.lorrovik.binauralbeatbuilder.services.PlayerBinder;

/**
 * Hands the bound beat player to the activity and its listener, and tells them when it is gone.
 */
class BeatPlayerConnection implements ServiceConnection
{
	final MainActivity activity;

	BeatPlayerConnection(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.beatPlayer = ((PlayerBinder) service).getPlayer();
		if (activity.beatListener != null)
		{
			activity.beatListener.onBeatPlayerSet(activity.beatPlayer);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.beatPlayer = null;
		if (activity.beatListener != null)
		{
			activity.beatListener.onPlayerStopped();
		}
	}
}
