/*
 * The elements before index are copied, then those after it are shifted down by one. Removing the
 * last one, index 2 of 3, copies two elements and then zero. Index must lie from 0 to length minus
 * 1, and an empty array throws NegativeArraySizeException.
 */
package uk.lorrovik.format;

import java.io.File;

/**
 * Array helpers. removeAt returns a new array one shorter, with the other elements in their order.
 */
public class ArrayUtil
{
	public static File[] removeAt(File[] arr, int index) {
		// {a, b, c} without index 1 gives {a, c}.
		File[] result = new File[arr.length - 1];
		System.arraycopy(arr, 0, result, 0, index);
		System.arraycopy(arr, index + 1, result, index, arr.length - index - 1);
		return result;
	}
}
