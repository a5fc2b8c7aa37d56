/*
 * Stand-in for Google's analytics library, which no registry here serves. It holds only what the
 * app calls and sends nothing anywhere: each hit is written to the log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	/**
	 * Context is ignored here, unlike the real getInstance, which needs it.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** The configuration resource is not read: this stand-in has nothing to configure. */
	public Tracker newTracker(int configResId)
	{
		return new Tracker();
	}
}
