/*
 * Compares strings in natural order by splitting them into alternating runs of ASCII digits and
 * non-digits. compareNatural walks both strings in step, and chunkAt extracts the next run from
 * each. Runs that are both numeric are compared by numeric length and then digit by digit; all
 * other pairs of runs use plain String.compareTo. For example, "file2" sorts before "file10"
 * because the run "2" is shorter than "10".
 */
package sorting;

import java.util.Comparator;

public class NaturalOrder {
    /**
     * Ordering for String, which treats consecutive digits as a single number.
     */
    public static int compareNatural(String s1, String s2) {
        // A null argument throws here; two empty strings skip the loop and compare equal.
        int l1 = s1.length();
        int l2 = s2.length();
        int p1 = 0;
        int p2 = 0;
        int result = 0;
        Comparator<String> LEXICAL_COMPARATOR = new LexicalComparator();
        char c1, c2;

        while (p1 < l1 && p2 < l2) {
            String chunk1 = chunkAt(s1, l1, p1);
            p1 += chunk1.length();
            String chunk2 = chunkAt(s2, l2, p2);
            p2 += chunk2.length();

            // The longer digit run counts as the larger number, so leading zeros matter: "007"
            // against "10" gives 3 - 2 = 1.
            if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
                int chunkSize = chunk1.length();
                result = chunkSize - chunk2.length();
                if (result == 0) {
                    for (int i = 0; i < chunkSize; i++) {
                        c1 = chunk1.charAt(i);
                        c2 = chunk2.charAt(i);
                        result = c1 - c2;

                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                // A digit run against a text run also lands here, so "1" sorts before "a" by
                // character code.
                result = LEXICAL_COMPARATOR.compare(chunk1, chunk2);
            }

            if (result != 0) {
                return result;
            }
        }

        // Reached only when every paired run matched; the shorter string sorts first, e.g. "a"
        // against "a1" gives 1 - 2 = -1.
        return l1 - l2;
    }

    /**
     * Returns a block of digits or non-digits, starting at the given offset.
     */
    private static String chunkAt(String string, int length, int offset) {
        // The offset must be below length; compareNatural only calls this while its position is
        // inside the string.
        char c;
        StringBuilder builder = new StringBuilder();

        c = string.charAt(offset);
        builder.append(c);
        offset++;

        if (isDigit(c)) {
            for (; offset < length; offset++) {
                c = string.charAt(offset);

                if (!isDigit(c)) {
                    break;
                }

                builder.append(c);
            }
        } else {
            for (; offset < length; offset++) {
                c = string.charAt(offset);

                if (isDigit(c)) {
                    break;
                }

                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Determines if the given char is a digit or not.
     */
    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static class LexicalComparator implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    }
}
