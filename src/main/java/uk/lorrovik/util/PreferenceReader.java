/*
 * getDouble and putDouble must be used as a pair. The value sits under a long, so reading the key
 * with getFloat or getString throws ClassCastException, and putDouble commits synchronously on the
 * calling thread.
 */
package uk.lorrovik.util;

import android.content.SharedPreferences;

/**
 * Stores doubles in SharedPreferences as their long bits, so a value read back is exactly the one
 * saved.
 */
public class PreferenceReader
{
	public static double getDouble(SharedPreferences prefs, String key, double fallback) {
		// The fallback applies only when the key was never saved.
		return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(fallback)));
	}

	public static void putDouble(SharedPreferences prefs, String key, double value) {
		prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
	}
}
