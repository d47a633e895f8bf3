package math.gf2;

import util.ByteUtils;

/**
 * A permutation of 0..n−1, stored as the image of each index.
 */
public class Gf2Permutation
{

    /**
     * The array storing the permutation.
     */
    private int[] permutation;

    /**
     * Decode a {@link Gf2Permutation} from its byte array encoding.
     *
     * @param input the encoded permutation
     * @throws IllegalArgumentException if the encoding is invalid
     */
    public Gf2Permutation(byte[] input)
    {
        // A valid encoding holds the 4-byte count plus at least one entry.
        if (input.length <= 4)
        {
            throw new IllegalArgumentException("invalid encoding");
        }

        int n = LittleEndian.readInt(input, 0);

        // Each entry takes byteLength(n − 1) bytes, the width of the largest valid value. The
        // encoder uses the same width, so the two formats match.
        int mdsm1 = IntMath.byteLength(n - 1);

        // An exact length check keeps every entry read below inside the array.
        if (input.length != n * mdsm1 + 4)
        {
            throw new IllegalArgumentException("invalid encoding");
        }

        this.permutation = new int[n];
        for (int i = 0; i < n; i++)
        {
            this.permutation[i] = LittleEndian.readIntBytes(input, 4 + i * mdsm1, mdsm1);
        }

        // Rejects values that are out of range or repeated, so a decoded object always maps 0..n−1
        // one to one.
        if (!isPermutation(this.permutation))
        {
            throw new IllegalArgumentException("invalid encoding");
        }

    }

    private boolean isPermutation(int[] permutation)
    {
        int n = permutation.length;
        // With n values all in range and none repeated, every value appears exactly once.
        boolean[] used = new boolean[n];
        for (int i = 0; i < n; i++)
        {
            int value = permutation[i];
            if (value < 0 || value >= n || used[value])
            {
                return false;
            }
            else
            {
                used[value] = true;
            }
        }
        return true;
    }

    /**
     * Encode the permutation as a byte array.
     *
     * @return the encoded permutation as a byte array
     */
    public byte[] getEncoded()
    {
        int n = this.permutation.length;
        int mdsm1 = IntMath.byteLength(n - 1);
        byte[] output = new byte[4 + n * mdsm1];

        LittleEndian.writeInt(n, output, 0);
        for (int i = 0; i < n; i++)
        {
            LittleEndian.writeIntBytes(this.permutation[i], output, 4 + i * mdsm1, mdsm1);
        }

        return output;
    }

    /**
     * Compare this {@link Gf2Permutation} with {@code other}.
     *
     * @param other the {@link Gf2Permutation} to compare this {@link
     *            Gf2Permutation} with
     * @return {@code true} if the given object is equal to this {@link
     *         Gf2Permutation}, otherwise {@code false}
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof Gf2Permutation))
        {
            return false;
        }
        Gf2Permutation otherPerm = (Gf2Permutation)other;
        return IntArrays.equal(this.permutation, otherPerm.permutation);
    }

    public int hashCode()
    {
        return ByteUtils.arrayHash(this.permutation);
    }

    /**
     * Returns a {@link String} representation of this {@link
     * Gf2Permutation}
     *
     * @return a {@code String} representation of this {@link
     *         Gf2Permutation}
     */
    public String toString()
    {
        // This reads element 0 before the loop.
        String str = "[" + this.permutation[0];
        for (int i = 1; i < this.permutation.length; i++)
        {
            str += ", " + this.permutation[i];
        }
        str += "]";
        return str;

    }

}
