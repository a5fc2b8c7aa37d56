/*
 * Splits the seconds by integer division. Length mode always shows minutes, so 5 gives "0m 5s".
 * Clock mode pads minutes only when hours show, so 600 gives "10:00" and 3660 gives "1:01:00".
 */
package uk.lorrovik.util;

/**
 * Formats a number of seconds. A length reads with units, 3725 gives "1h 2m 5s" and 65 gives
 * "1m 5s". A clock reads with colons, 3725 gives "1:02:05" and 65 gives "1:05".
 */
public class TimeFormatter
{
	public static String format(int seconds, boolean length) {
		// Hours show only when there is at least one, split as in TimeInputDialog.splitTime.
		int hours = seconds / 3600;
		int minutes = (seconds - (3600 * hours)) / 60;
		int secs = seconds - (3600 * hours) - (60 * minutes);
		if(length){
			String string = minutes + "m " + secs + "s";
			return hours > 0 ? hours + "h " + string : string;
		}else{
			String string = (secs < 10 ? ":0" : ":") + secs;
			if(hours > 0){
				return hours + (minutes < 10 ? ":0" : ":") + minutes + string;
			}
			return minutes + string;
		}
	}
}
