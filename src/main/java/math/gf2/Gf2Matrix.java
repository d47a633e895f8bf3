package math.gf2;

import util.ByteUtils;

/**
 * A matrix over GF(2) stored row by row, 32 columns per int. Bit j of word w holds column 32w + j.
 */
public class Gf2Matrix
    extends Matrix
{

    private int wordsPerRow;

    private int[][] matrix;

    /**
     * Create a <tt>Gf2Matrix</tt> with <tt>n</tt> columns from the given
     * int[][] array; the unused bits of the last word of each row are cleared.
     *
     * @param n number of columns of the matrix
     * @param matrix the int[][] array to be used as matrix entries
     * @throws ArithmeticException
     *             if the given number of columns and int array do not match
     */
    public Gf2Matrix(int n, int[][] matrix)
    {
        // Only the first row's length is checked against n. For example, n = 40 needs (40 + 31) >>
        // 5 = 2 words. An empty outer array fails here with an index exception.
        int[] firstRow = matrix[0];
        if (firstRow.length != (n + 31) >> 5)
        {
            throw new ArithmeticException(
                "Int array does not match given number of columns.");
        }

        numColumns = n;
        numRows = matrix.length;
        wordsPerRow = firstRow.length;

        int rest = n & 0x1f;
        // For n = 40, rest is 8 and the mask is 0xff. When n is a multiple of 32, the whole last
        // word is kept.
        int bitmask = (rest == 0) ? 0xffffffff : (1 << rest) - 1;
        for (int i = 0; i < numRows; i++)
        {
            // This clears the unused high bits in the caller's own rows, because the array is
            // adopted without a copy.
            matrix[i][wordsPerRow - 1] &= bitmask;
        }

        this.matrix = matrix;
    }

    /**
     * Create a new instance of {@link Gf2Matrix} of the same size as
     * <tt>Mat</tt>. The content is copied from <tt>Mat</tt> to the new
     * {@link Gf2Matrix} (deep copy).
     *
     * @param Mat
     *            Source matrix
     */
    public Gf2Matrix(Gf2Matrix Mat)
    {
        numColumns = Mat.getNumColumns();
        numRows = Mat.getNumRows();
        wordsPerRow = Mat.wordsPerRow;

        matrix = new int[Mat.matrix.length][];
        for (int i = 0; i < matrix.length; i++)
        {
            matrix[i] = IntArrays.copy(Mat.matrix[i]);
        }
    }

    /**
     * Decode a <tt>Gf2Matrix</tt> from a byte array.
     * <p>
     * The encoding format is:
     * <li>LittleEndian4(number of rows) || LittleEndian4(number of columns) ||
     * row 1 || ... || row n
     * <p>
     * where LittleEndian4(...) denotes the little-endian encoding of an
     * integer as a four-byte string, and each row is stored little-endian in
     * (number of columns + 7) / 8 bytes.
     *
     * @param matrix
     *            the encoded matrix
     * @throws ArithmeticException
     *             if the array is not an encoded matrix over GF(2)
     */
    public Gf2Matrix(byte[] matrix)
    {
        // The 8-byte header plus at least one row byte needs 9 bytes or more.
        if (matrix.length < 9)
        {
            throw new ArithmeticException(
                "given array is not an encoded matrix over GF(2)");
        }

        // read number of rows
        this.numRows = LittleEndian.readInt(matrix, 0);
        // read number of columns
        this.numColumns = LittleEndian.readInt(matrix, 4);
        // check that the array length matches the number of rows and columns
        int wpr = (numColumns + 7 >>> 3) * this.numRows;
        // wpr is a byte count: numRows rows of ceil(numColumns / 8) bytes each. For example, 3
        // rows of 40 columns need 15 bytes after the header. A non-positive row count is rejected.
        if (this.numRows <= 0 || (wpr != matrix.length - 8))
        {
            throw new ArithmeticException(
                "given array is not an encoded matrix over GF(2)");
        }

        this.wordsPerRow = numColumns + 31 >>> 5;

        this.matrix = new int[this.numRows][wordsPerRow];
        // Each full 32-column block is read as a 4-byte little-endian int. The r leftover columns
        // are then read one byte at a time.
        int n = this.numColumns >> 5;
        int r = this.numColumns & 0x1f;
        for (int i = 0, ind = 8; i < this.numRows; i++)
        {
            int j = 0;
            while (j < n)
            {
                this.matrix[i][j] = LittleEndian.readInt(matrix, ind);
                j++;
                ind += 4;
            }

            int k = 0;
            while (k < r)
            {
                // Tail bytes fill the last word from bit 0 upward. For r = 12, two bytes fill bits
                // 0–7 and 8–15.
                this.matrix[i][n] ^= (matrix[ind] & 0xff) << k;
                k += 8;
                ind++;
            }
        }
    }

    /**
     * Encode this {@link Gf2Matrix} as a byte array, in the format read by
     * {@link #Gf2Matrix(byte[])}.
     *
     * @return the encoded matrix
     */
    public byte[] getEncoded()
    {
        // set encodingFactor to number of columns of each matrix divided by
        // eight (one byte contains eight bits)
        int encodingFactor = (numColumns + 7) >>> 3;

        // allocate the array for the encoded matrix
        byte[] encoded = new byte[numRows * encodingFactor + 8];

        // encode number of rows and columns
        LittleEndian.writeInt(numRows, encoded, 0);
        LittleEndian.writeInt(numColumns, encoded, 4);

        // encode each row of the matrix (each int has four byte)
        int pos = 8;
        // This mirrors the decoder: whole words go out as 4 bytes each, then ceil(r / 8) tail
        // bytes. The total length is 8 + numRows * ceil(numColumns / 8).
        int n = numColumns >>> 5;
        int r = numColumns & 0x1F;
        for (int i = 0; i < numRows; i++)
        {
            int j = 0;
            while (j < n)
            {
                LittleEndian.writeInt(matrix[i][j], encoded, pos);
                j++;
                pos += 4;
            }
            int k = 0;
            while (k < r)
            {
                encoded[pos] = (byte)((matrix[i][n] >>> k) & 0xFF);
                k += 8;
                pos++;
            }
        }

        return encoded;
    }

    /**
     * Compare two {@link Gf2Matrix} objects. The result is
     * <tt>true</tt> if and only if the argument is not <tt>null</tt> and is a
     * {@link Gf2Matrix} object that represents the same matrix (i.e.
     * the number of rows, the number of columns and all entries of both
     * matrices match).
     *
     * @param other
     *            the object to compare this {@link Gf2Matrix} with
     * @return <tt>true</tt> if the given object represents the same {@link
     *         Gf2Matrix} as this {@link Gf2Matrix}, <tt>false</tt>
     *         otherwise
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof Gf2Matrix))
        {
            return false;
        }
        Gf2Matrix otherMatrix = (Gf2Matrix)other;

        // The dimensions are compared before any row, so rows are only compared when the shapes
        // match.
        if (numRows != otherMatrix.numRows || numColumns != otherMatrix.numColumns
            || wordsPerRow != otherMatrix.wordsPerRow)
        {
            return false;
        }

        // the dimensions are equal
        for (int i = 0; i < numRows; i++)
        {
            if (!IntArrays.equal(matrix[i], otherMatrix.matrix[i]))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes the same fields that equals compares, so equal matrices get equal hashes.
     */
    public int hashCode()
    {
        int hash = numRows;
        hash = hash * 31 + numColumns;
        hash = hash * 31 + wordsPerRow;
        for (int i = 0; i < numRows; i++)
        {
            hash = hash * 31 + ByteUtils.arrayHash(matrix[i]);
        }
        return hash;
    }

    /**
     * Compute a string of bits (grouped in int's) from this
     * {@link Gf2Matrix}
     *
     * @return A human readable form of the matrix.
     */
    public String toString()
    {
        int rest = this.numColumns & 0x1f;
        // Full words print 32 bits each, lowest column first. The last word prints only its rest
        // bits. When rest is 0, the last word is printed inside the loop and the tail prints
        // nothing.
        int wpr = (rest == 0) ? this.wordsPerRow : this.wordsPerRow - 1;
        StringBuffer buf = new StringBuffer();
        int i = 0;
        while (i < this.numRows)
        {
            buf.append(i + ": ");
            int ii = 0;
            while (ii < wpr)
            {
                int e = matrix[i][ii];
                int j = 0;
                while (j < 32)
                {
                    if (((e >>> j) & 1) == 0)
                    {
                        buf.append('0');
                    }
                    else
                    {
                        buf.append('1');
                    }
                    j++;
                }
                buf.append(' ');
                ii++;
            }
            int e = matrix[i][this.wordsPerRow - 1];
            int j = 0;
            while (j < rest)
            {
                if (((e >>> j) & 1) == 0)
                {
                    buf.append('0');
                }
                else
                {
                    buf.append('1');
                }
                j++;
            }
            buf.append('\n');

            i++;
        }
        return buf.toString();
    }

}
