/*
 * Turns an encoded string back into text by moving each code unit by an amount built from one or
 * two key characters and the unit's position. transform and transformTwoKeys lazily build two
 * shuffled cipher tables and use the opcode character as a list index. They then intern the
 * result. Each cipher picks a CodeUnitShifter per unit, unshifts it, adds or subtracts the offset,
 * and shifts it back. Any exception, such as a null input or an opcode past the end of a table,
 * yields the empty string.
 */
package app.textcodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CharCipher {

    /**
     * True until the first initTables call, which builds the tables and clears the flag in the
     * same step.
     */
    public static boolean initialized = true;

    /**
     * The fixed seed makes the opcode-to-cipher order the same on every run.
     */
    private static int seed = 47;

    /**
     * Holds six entries after initTables, in shuffled order, so opcodes 0 to 5 are valid indexes.
     */
    private static ArrayList<SingleCipher> singleCiphers;

    /**
     * Holds four entries after initTables, so opcodes 0 to 3 select a pair cipher.
     */
    private static ArrayList<PairCipher> pairCiphers;

    /**
     * Interning makes equal decoded strings share one instance. A bad opcode or input gives the
     * interned empty string.
     */
    public static String transform(String input, char key, char opcode) {
        return applySingleCipher(input, key, opcode).intern();
    }

    /**
     * Decodes the input with the two-key cipher selected by the opcode.
     *
     * @param input     The encoded String to be processed
     * @param keyA     The first key
     * @param keyB     The second key
     * @param opcode Index of the cipher in the shuffled table
     */
    public static String transformTwoKeys(String input, char keyA, char keyB, char opcode) {
        // The same failure rule as transform applies: an opcode outside 0 to 3 or a throwing
        // cipher returns the empty string.
        return CharCipher.applyPairCipher(input, keyA, keyB, opcode).intern();
    }

    /**
     * Synchronized so that concurrent first callers cannot both build or shuffle the tables.
     */
    private static synchronized void initTables() {
        if (initialized) {
            initialized = false;
            singleCiphers = new ArrayList<>(7);
            pairCiphers = new ArrayList<>(4);

            singleCiphers.add(new SingleSubIndexCipher());
            singleCiphers.add(new SingleSubDoubleCipher());
            singleCiphers.add(new SingleSubTripleCipher());

            singleCiphers.add(new SingleAddIndexCipher());
            singleCiphers.add(new SingleAddDoubleCipher());
            singleCiphers.add(new SingleAddTripleCipher());

            pairCiphers.add(new PairSubAddCipher());
            pairCiphers.add(new PairAddSubCipher());
            pairCiphers.add(new PairSubtractCipher());
            pairCiphers.add(new PairAddCipher());

            // A fresh Random per list means each permutation depends only on the seed and the list
            // size.
            Collections.shuffle(singleCiphers, new Random(seed));
            Collections.shuffle(pairCiphers, new Random(seed));
        }
    }

    private static String applyPairCipher(String input, char keyA, char keyB, char opcode) {
        initTables();
        try {
            // The char opcode widens to an int index. An out-of-range index throws, and the catch
            // turns that into the empty-string result below.
            return pairCiphers.get(opcode).transform(input, keyA, keyB);
        } catch (Exception e) {
        }

        return "";
    }

    private static String applySingleCipher(String input, char key, char opcode) {
        initTables();
        try {
            return singleCiphers.get(opcode).transform(input, key);
        } catch (Exception e) {
        }
        return "";
    }

    public abstract static class SingleCipher {
        /**
         * Apply the transformation encoded in this Cipher to the given string.
         */
        public abstract String transform(String input, char key);

    }

    /**
     * The four subclasses differ only in the signs they apply to keyA plus the position and to
     * keyB.
     */
    public abstract static class PairCipher {
        /**
         * Apply the transformation encoded in this Cipher to the given string.
         */
        public abstract String transform(String input, char keyA, char keyB);

    }

    /**
     * Subtracts key plus the position. With key 'a' (97) and input 0x4E00 at position 0, unshift
     * gives 0x4600. Subtracting 97 gives 0x459F, and shift returns 0x4D9F. The next unit is moved
     * by 98.
     */
    public static class SingleSubIndexCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                // The result goes back through the shifter chosen for the input unit. For units at
                // or above 0x800 it therefore wraps within 0x800 to 0xFFFF.
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) - (key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * Adds key plus the position. For units at or above 0x800 this exactly undoes
     * SingleSubIndexCipher with the same key, because HighPlaneShifter wraps modulo 0xF800.
     */
    public static class SingleAddIndexCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) + (key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * The offset is twice the key plus the position. For example, key 10 at position 3 subtracts
     * 23.
     */
    public static class SingleSubDoubleCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) - (key + key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    public static class SingleAddDoubleCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) + (key + key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * The offset is three times the key plus the position. Key 10 subtracts 30 at position 0 and
     * 31 at position 1. The chars add as ints, so the sum never wraps at 16 bits.
     */
    public static class SingleSubTripleCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) - (key + key + key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    public static class SingleAddTripleCipher extends SingleCipher {
        @Override
        public String transform(String input, char key) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) + (key + key + key + length));
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * Subtracts keyA plus the position and adds keyB. For example, keyA 5 and keyB 2 at position 1
     * move the unit by -4.
     */
    public static class PairSubAddCipher extends PairCipher {
        @Override
        public String transform(String input, char keyA, char keyB) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) - (keyA + length) + keyB);
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * Adds keyA plus the position and subtracts keyB, the reverse of PairSubAddCipher's offset for
     * the same keys.
     */
    public static class PairAddSubCipher extends PairCipher {
        @Override
        public String transform(String input, char keyA, char keyB) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) + (keyA + length) - keyB);
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    /**
     * Subtracts both keyA plus the position and keyB. For example, keyA 5 and keyB 2 at position 0
     * move the unit by -7.
     */
    public static class PairSubtractCipher extends PairCipher {
        @Override
        public String transform(String input, char keyA, char keyB) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) - (keyA + length) - keyB);
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }

    public static class PairAddCipher extends PairCipher {
        @Override
        public String transform(String input, char keyA, char keyB) {
            int[] unencoded = new int[input.length()];
            int length = 0;
            int codeUnit;
            CodeUnitReader t = new CodeUnitReader(input);
            while (t.hasNext()) {
                CodeUnitShifter shifter = CodeUnitShifter.forCodeUnit(codeUnit = t.next());
                unencoded[length] = shifter.shift(shifter.unshift(codeUnit) + (keyA + length) + keyB);
                length++;
            }
            return new String(unencoded, 0, length);
        }
    }
}
