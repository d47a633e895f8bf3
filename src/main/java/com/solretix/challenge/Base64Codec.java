package com.solretix.challenge;

import java.util.Arrays;

/**
 * Branchless Base 64 codec without padding. Encoding uses the URL-safe alphabet ('-' and '_');
 * decoding accepts both the standard and the URL-safe alphabets.
 */
public final class Base64Codec {

  /**
   * When false, sextets outside their expected range raise an AssertionError.
   */
  private static boolean rangeChecks = true;

  Base64Codec() {}

  /**
   * Encodes an array of bytes into a new string using the URL-safe Base 64 alphabet, without
   * padding '=' characters.
   *
   * @param input
   *            bytes to encode, or null.
   * @return string encoding the bytes, of length 0 if input is null or 0-length.
   */
  public static String encode(byte[] input) {
    final int inputLen;
    if (input != null) {
      inputLen = input.length;
    } else {
      inputLen = 0;
    }
    // Null and empty input both give "".
    if (inputLen == 0) {
      return "";
    }

    // Each group of 3 input bytes is encoded as 4 output bytes
    final int numBlocks = inputLen / 3;

    // Bytes covered by whole 3-byte groups. For 10 input bytes, 3 blocks cover 9.
    final int numFullGroups = numBlocks * 3;

    int encodedLength;
    if (inputLen == 0) {
      encodedLength = 0;
    } else {
      encodedLength = 4 * numBlocks;

      // Take care of partial output groupings.
      // Input: 1 byte --> Output: 2 bytes
      // Input: 2 bytes --> Output: 3 bytes
      final int lastInGroup = inputLen % 3;
      if (lastInGroup != 0) {
        // For example, 10 bytes give 12 + 2 = 14 characters, and 11 bytes give 12 + 3 = 15.
        encodedLength += lastInGroup + 1;
      }
    }

    final byte[] outputBuffer = new byte[encodedLength];
    int inputCursor = 0;
    int outputCursor = 0;

    // Take 3 input octets to encode 4 output octets
    for (inputCursor = 0; inputCursor < numFullGroups; ) {
      // The first byte lands in the top 8 of the 24 bits.
      final int combined = ((input[inputCursor++] & 0xff) << 16) | // big endian arrangement
          ((input[inputCursor++] & 0xff) << 8) | (input[inputCursor++] & 0xff);

      // Use six bit segments from most to least significant
      outputBuffer[outputCursor++] = encodeSextet((combined >>> 18) & 0x3f);
      outputBuffer[outputCursor++] = encodeSextet((combined >>> 12) & 0x3f);
      outputBuffer[outputCursor++] = encodeSextet((combined >>> 6) & 0x3f);
      outputBuffer[outputCursor++] = encodeSextet(combined & 0x3f);
    }

    final int numLeftover = inputLen - numFullGroups;

    if (numLeftover > 0) {
      // Take care of final 1 or 2 input octets to encode 2 or 3 base 64 output
      // characters.

      int combined = (input[inputCursor++] & 0xff) << 10;
      if (numLeftover == 2) {
        combined |= (input[inputCursor++] & 0xff) << 2;
      }

      if (numLeftover == 2) {
        // Use six bit segments from most to least significant.
        outputBuffer[encodedLength - 3] = encodeSextet(combined >> 12);
        outputBuffer[encodedLength - 2] = encodeSextet(combined >>> 6 & 0x3f);
        outputBuffer[encodedLength - 1] = encodeSextet(combined & 0x3f);
      } else {
        // One leftover octet...
        outputBuffer[encodedLength - 2] = encodeSextet(combined >> 12);
        outputBuffer[encodedLength - 1] = encodeSextet(combined >>> 6 & 0x3f);
      }
    }

    return new String(outputBuffer, CharsetHolder.CHARSET);
  }

  /**
   * Branchless conversion of a 6 bit value to a URL-safe Base 64 ASCII "digit".
   *
   * @param sixBit value to map to a Base 64 digit, 0 to 63.
   * @return base 64 digit
   */
  private static byte encodeSextet(int sixBit) {
    if (!rangeChecks && (sixBit < 0 || sixBit > 63)) {
      throw new AssertionError();
    }

    final long value = sixBit;
    // These are zero only for 62 and 63 respectively.
    final int minusDiff = sixBit ^ 0x3e;
    final int underscoreDiff = sixBit ^ 0x3f;
    // For example, 26 maps to 97 ('a') and 52 maps to 48 ('0'). Only the offset whose flag is set
    // is kept.
    final int upperCaseASCII = sixBit + 65;
    final int lowerCaseASCII = sixBit - 26 + 97;
    final int digitASCII = sixBit - 52 + 48;

    // Each flag is 1 when sixBit falls in that part of the alphabet, otherwise 0
    final int isDigit = (int) (value - 62L >>> 63) & (int) (51L - value >>> 63);
    final int isUpper = (int) (value - 26L >>> 63);
    final int isLower = (int) (25L - value >>> 63) & (int) (value - 52L >>> 63);
    // An int shift distance is taken mod 32, so >>> 63 acts as >>> 31. The result is 1 only when
    // the difference is 0.
    final int isMinus = (~minusDiff & minusDiff - 1) >>> 63;
    final int isUnderscore = (~underscoreDiff & underscoreDiff - 1) >>> 63;

    // Each masked term is its character when its flag is set, otherwise 0
    return (byte) (digitASCII ^ (isDigit - 1) & digitASCII
        | ((isUpper - 1) & upperCaseASCII ^ upperCaseASCII
            | (isLower - 1) & lowerCaseASCII ^ lowerCaseASCII)
        | (isMinus - 1) & 0x2d ^ 0x2d
        | (isUnderscore - 1) & 0x5f ^ 0x5f);
  }

  /**
   * Decodes the string of Base64 characters to octets. Ignores characters not in the standard or
   * URL-safe Base 64 alphabets.
   *
   * @param input
   *            String containing Base 64 encoding, or null.
   * @return new byte array of decoded octets (will be of correct length), or 0-length array if no
   *         input.
   * @throws IllegalArgumentException
   *             if length of input cannot be cast into int without changing its value.
   */
  public static byte[] decode(String input) {
    if (null == input || input.isEmpty()) {
      return new byte[0];
    }
    final byte[] inputBytes = input.getBytes(CharsetHolder.CHARSET);
    final int len = inputBytes.length;

    // Six bits per character, rounded down to whole bytes. This is an upper bound, since skipped
    // characters add nothing. For example, 14 characters give 84 bits, which is 10 bytes.
    final long byteLength = (len * 6L) >> 3;
    int max = (int) byteLength;
    if (max != byteLength) {
      throw new IllegalArgumentException(byteLength + " cannot be cast to int without changing its value.");
    }
    final byte[] outputBuffer = new byte[max];
    int outputCursor = 0;

    // Block of 4 base 64 characters takes 6b 6b 6b, 6b to encode 3 original
    // octets, i.e one of 1, 2 or 3 bytes
    // Input: 1 byte --> Output: 2 bytes
    // Input: 2 bytes --> Output: 3 bytes
    for (int input_cursor = 0; input_cursor < len; ) {
      // middle loop to collect a group of 4 Base 64 characters together
      int inputSextetCount = 0;
      int sixBits = 0;
      for (; inputSextetCount < 4 && input_cursor < len; ) {
        // Bytes are signed, so bytes of 0x80 and above are negative, match no range and are
        // skipped.
        final byte next = inputBytes[input_cursor++];
        final long input_byte = next;

        /**
         * Categorize the input byte and assign its corresponding binary value.
         */
        final int isUpper_in = ((int) (input_byte - 91L >>> 63)) & ((int) (64L - input_byte >>> 63));
        final int isLower_in = ((int) (96L - input_byte >>> 63)) & ((int) (input_byte - 123L >>> 63));
        final int isNumeric_in = ((int) (47L - input_byte >>> 63)) & ((int) (input_byte - 58L >>> 63));

        // '-' and '+' both decode to 62, and '_' and '/' below both decode to 63.
        final int isPlus_in = ((~(next ^ '-') & ((next ^ '-') - 1)) >>> 63)
            | ((~(next ^ '+') & ((next ^ '+') - 1)) >>> 63);

        final int isSlash_in = ((~(next ^ '_') & ((next ^ '_') - 1)) >>> 63)
            | (~(next ^ '/') & ((next ^ '/') - 1)) >>> 63;

        // Each masked value equals its decoded value when its flag is 1, and 0 otherwise.
        final int maskedLower = ((next - 97) + 26) ^ ((isLower_in - 1) & ((next - 97) + 26));
        final int maskedUpper = (next - 65) ^ ((isUpper_in - 1) & (next - 65));
        final int maskedDigit = ((next - 48) + 52) ^ ((isNumeric_in - 1) & ((next - 48) + 52));
        final int maskedPlus = 0x3e ^ ((isPlus_in - 1) & (0x3e));
        final int maskedSlash = 0x3f ^ ((isSlash_in - 1) & 0x3f);

        // OR all these together; characters outside the alphabets give -1
        final int sextet =
            maskedLower | maskedUpper | maskedDigit | maskedPlus | maskedSlash | ((isUpper_in | isLower_in | isNumeric_in | isPlus_in | isSlash_in) - 1);

        if (!rangeChecks && (sextet < -1 || sextet > 63)) {
          throw new AssertionError();
        }
        // Characters outside the alphabets, such as '=' or whitespace, are skipped without
        // counting toward the group of four.
        if (sextet >= 0) {
          // The first sextet fills bits 18 to 23, and the fourth fills bits 0 to 5.
          sixBits |= (sextet) << 18 - (inputSextetCount * 6);
          inputSextetCount++;
        }
      } // end bit extraction loop which collects at most 4 sextets
      // A single trailing sextet holds only 6 bits and produces no byte. The byte casts keep only
      // the low 8 bits, so no mask is needed.
      if (inputSextetCount >= 2) {
        outputBuffer[outputCursor++] = (byte) (sixBits >> 16);
        if (inputSextetCount >= 3) {
          outputBuffer[outputCursor++] = (byte) (sixBits >> 8);
          if (inputSextetCount >= 4) {
            outputBuffer[outputCursor++] = (byte) (sixBits);
          }
        }
      }
    } // end whole bytes loop
    // Trims to the bytes actually written, since skipped characters leave the buffer longer.
    byte[] copy = Arrays.copyOf(outputBuffer, outputCursor);
    return copy;
  } // end decode
}
