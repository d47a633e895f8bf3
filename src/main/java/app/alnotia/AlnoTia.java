/*
 * Reversibly scrambles strings one UTF-16 code unit at a time with keyed offset ciphers. encode
 * runs one of four three-key ciphers and decode one of six two-key ciphers. In both, the version
 * char is an index into a list whose order is set by a seeded shuffle, done lazily on the first
 * call. Every cipher moves each unit by a key-derived amount plus the unit's position, and
 * CodeUnitMapper wraps the result inside that unit's own range class. So an add cipher and its
 * matching subtract cipher, given the same keys, undo each other. Any failure returns an empty
 * string instead of throwing.
 */
package app.alnotia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AlnoTia {

    /**
     * Seed for both shuffles. Changing it, or the order of the add calls below, changes which
     * cipher each version index selects, so strings produced before would no longer map back.
     */
    private static int seed = 6;

    /**
     * Six ciphers in shuffled order, indexed by the version char that decode passes on; filled
     * once by ensureInitialized.
     */
    private static ArrayList<TwoKeyCipher> twoKeyCiphers;

    /**
     * Four ciphers in shuffled order, indexed by encode's version char; filled once by
     * ensureInitialized.
     */
    private static ArrayList<ThreeKeyCipher> threeKeyCiphers;

    // Stays true until the cipher lists have been built.
    public static boolean initialized = true;

    /**
     * Runs the three-key cipher at index version with both keys and interns the result, so equal
     * outputs share one String instance. A version char of 4 or more, or a null key, gives the
     * interned empty string.
     */
    public static String encode(String key, char encodingKey1, char encodingKey2, char version) {
        return transformThreeKey(key, encodingKey1, encodingKey2, version).intern();
    }

    /**
     * Runs the two-key cipher at index version with one key; version must be below 6 or the result
     * is the empty string. The version travels as the third argument of transformTwoKey, where it
     * only selects the cipher.
     */
    public static String decode(String key, char decodingKey1, char version) {
        return transformTwoKey(key, decodingKey1, version).intern();
    }

    /**
     * Builds the lists if needed, then uses the char's numeric value as a list index. An index out
     * of range throws from get, and that or any exception from the cipher is swallowed into an
     * empty string.
     */
    private static String transformTwoKey(String key, char encodingKey1, char encodingKey2) {
        ensureInitialized();
        try {
            return twoKeyCiphers.get(encodingKey2).transform(key, encodingKey1);
        } catch (Exception ex) {
            // Ignore error
        }
        return "";
    }

    /**
     * Same pattern as transformTwoKey for the three-key ciphers: an index of 4 or more, or a
     * failing transform, gives the empty string.
     */
    private static String transformThreeKey(String key, char encodingKey1, char encodingKey2, char version) {
        ensureInitialized();
        try {
            return threeKeyCiphers.get(version).transform(key, encodingKey1, encodingKey2);
        } catch (Exception ex) {
            // Ignore error
        }
        return "";
    }

    /**
     * Synchronized so only one thread builds the lists; later calls see the cleared flag and
     * return at once.
     */
    private static synchronized void ensureInitialized() {
        if(!initialized) {
            return;
        }
        // The flag is cleared before the lists exist, but the lock holds off other callers until
        // this method finishes.
        initialized = false;
        twoKeyCiphers = new ArrayList<>(7);
        threeKeyCiphers = new ArrayList<>(4);

        // The shuffle below permutes this insertion order, and the resulting positions are what
        // version indices refer to.
        twoKeyCiphers.add(new SubtractIndexCipher());
        twoKeyCiphers.add(new DoubleSubtractCipher());
        twoKeyCiphers.add(new TripleSubtractCipher());
        twoKeyCiphers.add(new AddIndexCipher());
        twoKeyCiphers.add(new DoubleAddCipher());
        twoKeyCiphers.add(new TripleAddCipher());

        threeKeyCiphers.add(new SubtractAddCipher());
        threeKeyCiphers.add(new AddSubtractCipher());
        threeKeyCiphers.add(new SubtractCipher());
        threeKeyCiphers.add(new AddCipher());

        // The fixed seed keeps the shuffled order the same on every run.
        Collections.shuffle(twoKeyCiphers, new Random(seed));
        // A fresh Random with the same seed, so this permutation does not depend on how many
        // values the first shuffle drew.
        Collections.shuffle(threeKeyCiphers, new Random(seed));
    }

    /**
     * Cipher driven by one key char; every implementation returns a string of the same length as
     * its input.
     */
    public abstract static class TwoKeyCipher {

        public abstract String transform(String text, char encodingKey1);
    }

    /**
     * Subtracts key + position from each unit within its range class; AddIndexCipher with the same
     * key reverses it. Example: 'B' (66) at position 0 with key 1 unshifts to 65, minus 1 is 64,
     * and shift gives 65, 'A'.
     */
    public static class SubtractIndexCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {
            // Sized to the input length; the reader yields exactly that many units, so offsetIndex
            // ends equal to the length.
            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetValue;
            int offsetIndex = 0;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                // The mapper is chosen from the input unit, and its shift keeps the output in the
                // same class, so the reverse cipher picks the same mapper for the output unit.
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                // The offset grows by one per position, so a repeated character encodes
                // differently at each place.
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit - offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            // Every value lies between 0 and 0xFFFF, so each becomes exactly one char and the
            // output keeps the input length.
            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Like SubtractIndexCipher with the key counted twice: the offset is 2 × key + position.
     * DoubleAddCipher with the same key reverses it.
     */
    public static class DoubleSubtractCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {
            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit - offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Subtracts 3 × key + position, so key 2 at position 1 subtracts 7; TripleAddCipher with the
     * same key reverses it.
     */
    public static class TripleSubtractCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {
            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + encodingKey1 + encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit - offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Adds key + position. With key 1, 'A' (65) at position 0 unshifts to 64, plus 1 is 65, and
     * shift gives 66, 'B'; at position 1 it becomes 'C'.
     */
    public static class AddIndexCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {
            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit + offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }
            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Adds 2 × key + position; inverse of DoubleSubtractCipher with the same key.
     */
    public static class DoubleAddCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetValue;
            int offsetIndex = 0;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit + offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }
            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Adds 3 × key + position; inverse of TripleSubtractCipher with the same key.
     */
    public static class TripleAddCipher extends TwoKeyCipher {

        @Override
        public String transform(String text, char encodingKey1) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + encodingKey1 + encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit + offsetValue;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }
            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Cipher driven by two key chars; the version that selected it is not passed in.
     */
    public abstract static class ThreeKeyCipher {

        public abstract String transform(String text, char encodingKey1, char encodingKey2);
    }

    /**
     * The net move per unit is key2 − key1 − position. Example: key1 5, key2 2, 'Z' (90) at
     * position 0 unshifts to 89, becomes 86, and shift gives 87, 'W'.
     */
    public static class SubtractAddCipher extends ThreeKeyCipher {

        @Override
        public String transform(String text, char encodingKey1, char encodingKey2) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit - offsetValue + encodingKey2;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * The net move is key1 + position − key2, which reverses SubtractAddCipher with the same keys:
     * 'W' (87) unshifts to 86, plus 5 minus 2 is 89, and shift gives 90, 'Z'.
     */
    public static class AddSubtractCipher extends ThreeKeyCipher {

        @Override
        public String transform(String text, char encodingKey1, char encodingKey2) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit + offsetValue - encodingKey2;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }
            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Subtracts key1 + key2 + position; AddCipher with the same keys reverses it. The total may
     * pass the range size several times, and the modulo in shift absorbs that.
     */
    public static class SubtractCipher extends ThreeKeyCipher {

        @Override
        public String transform(String text, char encodingKey1, char encodingKey2) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit - offsetValue - encodingKey2;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            return new String(chars, 0, offsetIndex);
        }
    }

    /**
     * Adds key1 + key2 + position. With two large keys on an ASCII unit the sum wraps the 127-slot
     * range many times before shift reduces it.
     */
    public static class AddCipher extends ThreeKeyCipher {

        @Override
        public String transform(String text, char encodingKey1, char encodingKey2) {

            int[] chars = new int[text.length()];
            CodeUnitReader reader = new CodeUnitReader(text);
            int offsetIndex = 0;
            int offsetValue;
            while (reader.hasNext()) {
                final int codeUnit = reader.next();
                final CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(codeUnit);
                final int unshiftedCodeUnit = codeUnitMapper.unshift(codeUnit);
                offsetValue = encodingKey1 + offsetIndex;
                final int transformedCodeUnit = unshiftedCodeUnit + offsetValue + encodingKey2;
                final int shiftedCodeUnit = codeUnitMapper.shift(transformedCodeUnit);
                chars[offsetIndex] = shiftedCodeUnit;
                offsetIndex++;
            }

            return new String(chars, 0, offsetIndex);
        }
    }
}
