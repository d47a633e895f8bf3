/*
 * Holds two byte arrays, r and s, as an ASN.1 object encoded as a DER sequence of the integer 0
 * followed by two octet strings. The public constructor, the sequence parser and both getters
 * clone the arrays, so callers never share the stored buffers. getInstance returns a Signature2
 * unchanged, parses any other non-null input as a sequence, and returns null for null.
 */
package signature;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import org.bouncycastle.util.Arrays;

/**
 * A version 0 sequence holding two octet string values.
 */
public class Signature2
        extends org.bouncycastle.asn1.ASN1Object {
    private final byte[] rValue;
    private final byte[] sValue;

    /**
     * Create a signature from r and s values.
     *
     * @param r the r value for the signature
     * @param s the s value for the signature
     */
    public Signature2(byte[] r, byte[] s) {
        rValue = Arrays.clone(r);
        sValue = Arrays.clone(s);
    }

    private Signature2(ASN1Sequence seq) {
        // Element 0 must be the integer 0, otherwise an IllegalArgumentException is thrown.
        // Elements after index 2 are never read.
        if (!ASN1Integer.getInstance(seq.getObjectAt(0)).hasValue(BigInteger.valueOf(0))) {
            throw new IllegalArgumentException("unknown version of sequence");
        }

        ASN1OctetString r = ASN1OctetString.getInstance(seq.getObjectAt(1));
        ASN1OctetString s = ASN1OctetString.getInstance(seq.getObjectAt(2));

        rValue = Arrays.clone(r.getOctets());
        sValue = Arrays.clone(s.getOctets());
    }

    public static Signature2 getInstance(Object o) {
        if (o instanceof Signature2) {
            return (Signature2) o;
        } else if (o != null) {
            return new Signature2(ASN1Sequence.getInstance(o));
        }
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The order version, r, s must match the indices the parsing constructor reads.
        v.add(new ASN1Integer(0));
        v.add(new DEROctetString(rValue));
        v.add(new DEROctetString(sValue));

        return new DERSequence(v);
    }

    public byte[] getRValue() {
        return Arrays.clone(rValue);
    }

    public byte[] getSValue() {
        return Arrays.clone(sValue);
    }
}
