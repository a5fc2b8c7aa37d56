/*
 * Posted by MainActivity.onCreate with LAUNCHER_DELAY, and removed in onDestroy if still pending.
 */
package uk.lorrovik.binauralbeatbuilder.activities;

/**
 * Replaces the launcher screen with the main menu.
 */
class ShowMainMenuRunnable implements Runnable
{
	final MainActivity activity;

	ShowMainMenuRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.showMainMenu();
	}
}
