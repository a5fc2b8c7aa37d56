package uk.lorrovik.binauralbeatbuilder;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * This class provides the Google Analytics tracker for the app
 */
public class BinauralBeatBuilderApplication extends Application
{
	private Tracker tracker;

	/**
	 * Gets the tracker object, creating it on first use
	 * 
	 * @return The tracker object
	 */
	public synchronized Tracker getTracker()
	{
		// Synchronized so that concurrent first calls build only one tracker. Every later call
		// returns that same instance.
		if (tracker == null)
		{
			tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		}
		return tracker;
	}
}
