// Stand-in for AndEngine: array helpers.
package org.andengine.util.adt.array;

public class ArrayUtils {
	public static void reverse(final byte[] pArray) {
		for (int i = 0, j = pArray.length - 1; i < j; i++, j--) {
			final byte tmp = pArray[i];
			pArray[i] = pArray[j];
			pArray[j] = tmp;
		}
	}
}
