/*
 * Stand-in for Google's analytics hit builders (see GoogleAnalytics in this folder): each builds
 * the map of fields that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder starts its map with the hit type under "&t", chained setters add fields, and build
 * returns a copy that later setters leave unchanged.
 */
public class HitBuilders
{
	public static class ScreenViewBuilder
	{
		private final Map<String, String> fields = new HashMap<>();

		public ScreenViewBuilder()
		{
			fields.put("&t", "screenview");
		}

		public Map<String, String> build()
		{
			return new HashMap<>(fields);
		}
	}

	public static class EventBuilder
	{
		private final Map<String, String> fields = new HashMap<>();

		public EventBuilder()
		{
			fields.put("&t", "event");
		}

		public EventBuilder setCategory(String category)
		{
			fields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action)
		{
			fields.put("&ea", action);
			return this;
		}

		public Map<String, String> build()
		{
			return new HashMap<>(fields);
		}
	}

	public static class TimingBuilder
	{
		private final Map<String, String> fields = new HashMap<>();

		public TimingBuilder()
		{
			fields.put("&t", "timing");
		}

		public TimingBuilder setCategory(String category)
		{
			fields.put("&utc", category);
			return this;
		}

		public TimingBuilder setVariable(String variable)
		{
			fields.put("&utv", variable);
			return this;
		}

		public TimingBuilder setValue(long value)
		{
			fields.put("&utt", Long.toString(value));
			return this;
		}

		public Map<String, String> build()
		{
			return new HashMap<>(fields);
		}
	}
}
