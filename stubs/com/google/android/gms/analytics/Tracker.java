/*
 * Stand-in for Google's analytics tracker (see GoogleAnalytics in this folder): it keeps the
 * screen name and writes each hit to the log instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
	static final String TAG = "Analytics";

	private String screenName;

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	/**
	 * Merges only the screen name; the real tracker also merges its other set fields.
	 */
	public void send(Map<String, String> hit)
	{
		Map<String, String> fields = new HashMap<>(hit);
		if (screenName != null)
		{
			fields.put("&cd", screenName);
		}
		Log.i(TAG, fields.toString());
	}
}
