package ec.tau;

import java.math.BigInteger;

/**
 * Multiplies a binary-field curve point by an integer. The integer is first mapped to an element
 * of Z[τ], then recoded into width-4 τ-adic NAF digits that are applied with τ maps.
 */
public class WtnafMultiplier
    extends PointMultiplier
{
    /**
     * Multiplies a {@link CurvePoint.F2mPoint F2mPoint} by an element of
     * <code>Z[&tau;]</code> given by its width-w &tau;-adic NAF digits,
     * using the &tau;-adic NAF (TNAF) method.
     * @param p The F2mPoint to multiply.
     * @param k The &tau;-adic NAF digits of the multiplier.
     * @return <code>p</code> multiplied by <code>k</code>.
     */
    private static CurvePoint.F2mPoint wtnafMultiply(
        final CurvePoint.F2mPoint     p,
        byte[]            k)
    {
        //
        // Calculate the precomputations
        //
        Curve.F2mCurve cc = (Curve.F2mCurve)p.getCurve();
        final byte a = cc.getA().toBigInteger().byteValue();
        // Builds the table only when the curve has no WtnafPrecompInfo cached for this point under
        // "bc_wtnaf". An existing entry is returned unchanged.
        PrecompCallback callback = new PrecompCallback()
        {
            @Override
            public PrecompInfo update(PrecompInfo existing)
            {
                if (existing instanceof WtnafPrecompInfo)
                {
                    return existing;
                }
                WtnafPrecompInfo info = new WtnafPrecompInfo();
                info.setPrecomp(TauNaf.getPrecomp(p, a));
                return info;
            }
        };
        CurvePoint q;
        WtnafPrecompInfo cp = (WtnafPrecompInfo)cc.precompute(p, "bc_wtnaf", callback);
        // A positive odd digit d selects pu[d >>> 1], so d = 5 uses pu[2]. Negative digits read
        // the same slot from pu2, which is negated once here instead of once per digit.
        CurvePoint.F2mPoint[] pu = cp.getPrecomp();
        CurvePoint.F2mPoint[] pu2 = new CurvePoint.F2mPoint[pu.length];
        for (int i = 0; i < pu.length; i++)
        {
            pu2[i] = (CurvePoint.F2mPoint)pu[i].negate();
        }
        //
        // Start Main Algorithm
        //
        CurvePoint.F2mPoint q2 = (CurvePoint.F2mPoint)p.getCurve().getInfinity();
        //
        // Apply the pending tau powers before adding each non-zero digit: q = q.tau^n + u(i)P
        //
        int tauCount = 0;
        // Digits run from the highest index down. tauCount gathers the τ steps since the last
        // non-zero digit, so a run of zeros costs one tauPow call.
        for (int i = k.length - 1; i >= 0; i--)
        {
            tauCount++;

            if (k[i] != 0)
            {
                q2 = (CurvePoint.F2mPoint)q2.tauPow(tauCount).add(
                    k[i] > 0 ? pu[k[i] >>> 1] : pu2[(-k[i]) >>> 1]);
                tauCount = 0;
            }
        }

        q = q2;

        // Zero digits after the last non-zero one still owe their τ powers. Without this step
        // those low-order factors would be lost.
        if (tauCount > 0)
        {
            q = q2.tauPow(tauCount);
        }
        return (CurvePoint.F2mPoint)q;
    }

    /**
     * Multiplies a {@link CurvePoint.F2mPoint F2mPoint} by an element
     * &lambda; of <code>Z[&tau;]</code> using the &tau;-adic NAF (TNAF) method.
     * @param p The F2mPoint to multiply.
     * @param lambda The element &lambda; of
     *               <code>Z[&tau;]</code> of which to compute the
     *               [&tau;]-adic NAF.
     * @return <code>p</code> multiplied by <code>&lambda;</code>.
     */
    private CurvePoint.F2mPoint multiplyTau(CurvePoint.F2mPoint p,
                                TauElement lambda, byte mu, byte c)
    {
        TauElement[] alpha = mu == 0 ? TauNaf.alpha0 : TauNaf.alpha1;

        BigInteger tw = TauNaf.getTw(c, 4);

        // Width 4 goes with modulus 2^4 = 16. Changing one without the other breaks the digit
        // recoding.
        byte[] u = TauNaf.tauAdicWnaf(c, lambda, (byte)4, BigInteger
            .valueOf(16), tw, alpha);

        return wtnafMultiply(p, u);
    }

    @Override
    protected CurvePoint multiplyPoint(
        CurvePoint   point,
        BigInteger        k)
    {
        // τ-adic recoding applies only to points on binary-field curves.
        if (!(point instanceof CurvePoint.F2mPoint))
        {
            throw new IllegalArgumentException("Only ECPoint.AbstractF2m can be "
                + "used in WTauNafMultiplier");
        }

        CurvePoint.F2mPoint p = (CurvePoint.F2mPoint)point;
        Curve.F2mCurve cc = (Curve.F2mCurve)p.getCurve();
        int m = cc.getFieldSize();
        byte a = cc.getA().toBigInteger().byteValue();
        byte mu = TauNaf.getMu(a);
        // The integer k becomes an element of Z[τ] here. Field size m, coefficient a and the
        // curve's si feed this reduction.
        TauElement s = TauNaf.partModReduction(k, m, a,
            cc.getSi(), mu, (byte)10);

        return multiplyTau(p, s, a, mu);
    }
}
