/*
 * Static helpers that build primitive arrays: an ascending run of consecutive ints, or a long or
 * byte array with every slot set to one value.
 */
package com.oblalin.gdx.utils;

import java.util.Arrays;

public class ArrayUtils {
    /**
     * @return The numbers from start to end, both included; getRangeArray(3, 5) is {3, 4, 5}.
     */
    public static int[] getRangeArray(int start, int end) {
        // Both ends count, so 3 to 5 gives 5 - 3 + 1 = 3 slots, and end = start - 1 gives an empty
        // array.
        int[] range = new int[end - start + 1];
        for (int i = 0; i < range.length; i++) {
            range[i] = start + i;
        }
        return range;
    }

    public static long[] getPrefilledArray(int length, long value) {
        long[] array = new long[length];
        Arrays.fill(array, value);
        return array;
    }

    public static byte[] getPrefilledArray(int length, byte value) {
        byte[] array = new byte[length];
        Arrays.fill(array, value);
        return array;
    }
}
