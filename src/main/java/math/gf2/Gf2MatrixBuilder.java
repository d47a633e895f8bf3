/*
 * Builds a binary matrix with one column per element of GF(2^n) and t·n rows from a field and a
 * degree-t polynomial g: column j holds, stacked as n-bit blocks, the values for i from 0 to t-1
 * of the sum over k ≤ i of g's coefficient t+k-i times j^k/g(j).
 */
package math.gf2;

public final class Gf2MatrixBuilder {

    public static Gf2Matrix buildMatrix(Gf2mField field, Gf2mPolynomial primitiveElement)
    {
        int n = field.getDegree();

        int fieldSize = 1 << n;

        int t = primitiveElement.getDegree();

        int[][] derivatives = new int[t][fieldSize];
        int[][] powers = new int[t][fieldSize];

        for (int i = 0; i < fieldSize; i++)
        {
            powers[0][i] = field.inverse(primitiveElement.evaluateAt(i));
        }

        for (int i = 1; i < t; i++)
        {
            for (int j = 0; j < fieldSize; j++)
            {
                // Each row multiplies the previous one by the element j itself, so powers[i][j] is
                // j^i divided by g(j).
                powers[i][j] = field.multiply(powers[i - 1][j], j);
            }
        }

        for (int i = 0; i < t; i++)
        {
            for (int j = 0; j < fieldSize; j++)
            {
                for (int k = 0; k <= i; k++)
                {
                    derivatives[i][j] = field.add(derivatives[i][j], field.multiply(
                        powers[k][j], primitiveElement.getCoefficient(t + k - i)));
                }
            }
        }

        // expand each field element into n binary rows
        int[][] ret = new int[t * n][(fieldSize + 31) >>> 5];

        for (int i = 0; i < fieldSize; i++)
        {
            int wordIndex = i >>> 5;
            int bitIndex = 1 << (i & 0x1f);
            for (int j = 0; j < t; j++)
            {
                int entry = derivatives[j][i];
                for (int k = 0; k < n; k++)
                {
                    if (((entry >>> k) & 1) != 0)
                    {
                        // Bit k of block j lands in row (j+1)·n−k−1, so the top bit comes first;
                        // with n = 4, bit 0 of block 0 goes to row 3 and bit 3 to row 0.
                        ret[((j + 1) * n - k - 1)][wordIndex] ^= bitIndex;
                    }
                }
            }
        }

        return new Gf2Matrix(fieldSize, ret);
    }

}
