/*
 * Joins ints as comma-separated text ending in a period, e.g. 1, 2.; null or empty input returns
 * an empty string.
 */
package uk.lorrovik.format;

public class ArrayFormatter
{
	public static String format(int[] arr) {
		if(arr == null || arr.length == 0){
			return "";
		}else{
			String string = "" + arr[0];
			for(int i = 1; i < arr.length; i++){
				string = string + ", " + arr[i];
			}
			string += ".";
			return string;
		}
	}
}
