/*
 * Static helpers that convert between String and char[], overwrite arrays with a fill character,
 * and join lists of arrays into one string. zeroFillAll runs zeroFill over each element, and
 * zeroFill in turn asks isNullOrEmpty whether there is anything to fill. Every method also moves
 * two shared static counters, sCounter and sStatus, modulo 128. The parity of these values decides
 * whether a call throws and, in zeroFill, the length of the returned array, so results depend on
 * earlier calls as well as on the arguments.
 */
package com.solretix.challenge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class CharArrayUtils {
    /**
     * Used by zeroFill through Arrays.fill, so every element of a non-empty array becomes the
     * digit '0'.
     */
    private static char fillChar = '0';
    // Counters advanced on every call; some parity states raise an exception on purpose.
    private static int sCounter = 1;
    private static int sStatus;

    static {
        // With sCounter starting at 1, sStatus starts at (1 + 83) % 128 = 84.
        int i = sCounter + 83;
        sStatus = i % 128;
    }

    /**
     * Fills each array in place and returns the same list object; a null list gives a new empty
     * ArrayList. A null element is passed to zeroFill, but its returned replacement array is
     * discarded, so the list entry stays null.
     */
    public static List<char[]> zeroFillAll(List<char[]> list) {
        sStatus = (sCounter + 7) % 128;
        if (list == null) {
            sStatus = (sCounter + 23) % 128;
            return new ArrayList();
        }
        sStatus = (sCounter + 35) % 128;
        for (char[] zeroFill : list) {
            sCounter = (sStatus + 125) % 128;
            zeroFill(zeroFill);
            sStatus = (sCounter + 21) % 128;
        }
        // Example: if sCounter is 2, i is 123, which is odd, so the call throws
        // NullPointerException instead of returning the list.
        int i = sCounter + 121;
        sStatus = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return list;
    }

    /**
     * Appends each array's characters in iteration order with no separator. A null list, or a null
     * element reaching StringBuilder.append(char[]), throws NullPointerException.
     */
    public static String joinChars(List<char[]> list) {
        StringBuilder sb = new StringBuilder();
        Iterator<char[]> iterator = list.iterator();
        sStatus = (sCounter + 49) % 128;
        while (iterator.hasNext()) {
            sStatus = (sCounter + 121) % 128;
            sb.append(iterator.next());
            sStatus = (sCounter + 39) % 128;
        }
        String sb2 = sb.toString();
        int i = sCounter + 57;
        sStatus = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return sb2;
    }

    /**
     * Returns a new String for a non-empty array and null for a null or empty one.
     */
    public static String charsToString(char[] cArr) {
        int start = sCounter;
        sStatus = (start + 25) % 128;
        if (cArr != null) {
            int i = start + 61;
            sStatus = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            if (cArr.length != 0) {
                String str = new String(cArr);
                int i2 = sCounter + 55;
                sStatus = i2 % 128;
                if (i2 % 2 != 0) {
                    int trap = 81 / 0;
                }
                return str;
            }
        }
        // This path reads sStatus and writes sCounter, the reverse of the start of the method.
        int i3 = sStatus + 43;
        sCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int trap = 70 / 0;
        }
        return null;
    }

    /**
     * A null or empty string gives a new zero-length array, never null.
     */
    public static char[] toCharArray(String str) {
        int start = sStatus;
        sCounter = (start + 33) % 128;
        if (str != null) {
            sCounter = (start + 75) % 128;
            if (!str.isEmpty()) {
                char[] charArray = str.toCharArray();
                sStatus = (sCounter + 81) % 128;
                return charArray;
            }
        }
        char[] cArr = new char[0];
        int i = sStatus + 31;
        sCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return cArr;
    }

    /**
     * Overwrites a non-empty array in place and returns that same array.
     */
    public static char[] zeroFill(char[] cArr) {
        sCounter = (sStatus + 77) % 128;
        if (isNullOrEmpty(cArr)) {
            int i = sStatus;
            int i2 = i + 65;
            sCounter = i2 % 128;
            char[] cArr2 = i2 % 2 != 0 ? new char[0] : new char[1];
            sCounter = (i + 1) % 128;
            return cArr2;
        }
        Arrays.fill(cArr, fillChar);
        sStatus = (sCounter + 75) % 128;
        return cArr;
    }

    /**
     * True for null or a zero-length array; the parity checks can throw before the array is even
     * examined.
     */
    public static boolean isNullOrEmpty(char[] cArr) {
        int start = sCounter;
        int i = start + 27;
        sStatus = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        if (cArr != null) {
            sStatus = (start + 69) % 128;
            if (cArr.length != 0) {
                int i2 = start + 101;
                sStatus = i2 % 128;
                if (i2 % 2 != 0) {
                    throw null;
                }
                return false;
            }
        }
        sStatus = (start + 65) % 128;
        return true;
    }
}
