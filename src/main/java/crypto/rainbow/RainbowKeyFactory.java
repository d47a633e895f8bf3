/*
 * Converts Rainbow signature keys between key objects, parameter specs and DER encodings, both for
 * the JCA KeyFactory machinery and for callers that already hold parsed ASN.1 key info. Encoded
 * private keys take the PKCS#8 path and encoded public keys the X.509 path. Each path parses the
 * outer structure and passes it to generatePrivate or generatePublic, which read the inner Rainbow
 * structure and build the key. engineGetKeySpec works in the opposite direction, and
 * engineTranslateKey only checks the key type. Parse failures are rethrown as
 * InvalidKeySpecException carrying the original exception's text but not the exception itself as
 * cause.
 */
package crypto.rainbow;

import org.bouncycastle.pqc.asn1.RainbowPrivateKey;
import org.bouncycastle.pqc.asn1.RainbowPublicKey;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;
import org.bouncycastle.pqc.jcajce.provider.rainbow.BCRainbowPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.rainbow.BCRainbowPublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import org.bouncycastle.pqc.jcajce.spec.RainbowPrivateKeySpec;
import org.bouncycastle.pqc.jcajce.spec.RainbowPublicKeySpec;

/**
 * Key factory for Rainbow signature keys.
 */
public class RainbowKeyFactory extends KeyFactorySpi
        implements AsymmetricKeyInfoConverter {

    @Override
    public PrivateKey engineGeneratePrivate(
            KeySpec keySpec)
            throws InvalidKeySpecException {
        // A parameter spec builds the key directly, with no decoding step.
        if (keySpec instanceof RainbowPrivateKeySpec) {
            return new BCRainbowPrivateKey((RainbowPrivateKeySpec) keySpec);
        }
        // Decode the DER-encoded PKCS#8 structure
        else if (keySpec instanceof PKCS8EncodedKeySpec) {
            byte[] b = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            // Any failure, whether malformed DER or a non-Rainbow inner structure, is rewrapped so
            // callers only ever see InvalidKeySpecException.
            try {
                return generatePrivate(PrivateKeyInfo
                        .getInstance(ASN1Primitive.fromByteArray(b)));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            // The message reports the spec's class; a null spec throws NullPointerException here
            // instead of this exception.
            throw new InvalidKeySpecException(
                    "Unsupported key specification: " + keySpec.getClass() + ".");
        }
    }

    @Override
    public PublicKey engineGeneratePublic(
            KeySpec keySpec)
            throws InvalidKeySpecException {
        if (keySpec instanceof RainbowPublicKeySpec) {
            return new BCRainbowPublicKey((RainbowPublicKeySpec) keySpec);
        } else if (keySpec instanceof X509EncodedKeySpec) {
            byte[] b = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                // Unlike the private path, the raw bytes go straight to
                // SubjectPublicKeyInfo.getInstance without first being parsed into an
                // ASN1Primitive.
                return generatePublic(SubjectPublicKeyInfo.getInstance(b));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            // String concatenation prints the spec object itself, so a null spec still produces
            // this exception with "null" in the message.
            throw new InvalidKeySpecException(
                    "Unknown key specification: " + keySpec + ".");
        }
    }

    @Override
    public final KeySpec engineGetKeySpec(
            Key key, Class keySpec)
            throws InvalidKeySpecException {
        if (key instanceof BCRainbowPrivateKey) {
            // isAssignableFrom matches the requested class or a superclass of the encoded spec;
            // asking for a sibling class matches neither branch and ends at the final throw.
            if (PKCS8EncodedKeySpec.class
                    .isAssignableFrom(keySpec)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            } else if (RainbowPrivateKeySpec.class
                    .isAssignableFrom(keySpec)) {
                BCRainbowPrivateKey mceKey = (BCRainbowPrivateKey) key;
                // The accessors are passed in the order getInvA1, getB1, getInvA2, getB2, getVi,
                // getLayers. This order must stay
                // aligned with the RainbowPrivateKeySpec constructor.
                return new RainbowPrivateKeySpec(mceKey.getInvA1(), mceKey.getB1(), mceKey.getInvA2(),
                        mceKey.getB2(), mceKey.getVi(), mceKey.getLayers());
            }
        } else if (key instanceof BCRainbowPublicKey) {
            if (X509EncodedKeySpec.class
                    .isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            } else if (RainbowPublicKeySpec.class
                    .isAssignableFrom(keySpec)) {
                // Copies the four public parameters back in the order RainbowPublicKeySpec's
                // constructor takes them, the same order generatePublic uses.
                BCRainbowPublicKey mcePub = (BCRainbowPublicKey) key;
                return new RainbowPublicKeySpec(mcePub.getDocLength(), mcePub.getCoeffQuadratic(), mcePub.getCoeffSingular(),
                        mcePub.getCoeffScalar());
            }
        } else {
            throw new InvalidKeySpecException(
                    "Unsupported key type: " + key.getClass() + ".");
        }

        // Reached when the key type is supported but the requested spec class is neither of that
        // key's two forms.
        throw new InvalidKeySpecException(
                "Unknown key specification: " + keySpec + ".");

    }

    @Override
    public final Key engineTranslateKey(
            Key key)
            throws InvalidKeyException {
        // Only this provider's own key classes are accepted, and the same object is returned
        // unchanged; keys from other implementations are rejected, not converted.
        if (!(key instanceof BCRainbowPrivateKey) && !(key instanceof BCRainbowPublicKey)) {
            throw new InvalidKeyException("Unsupported key type");
        }

        return key;
    }

    /**
     * Parses the inner private key octets as RainbowPrivateKey. The constructor arguments
     * follow the structure getters in this exact order.
     */
    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo keyInfo)
            throws IOException {
        // parsePrivateKey reads the octets inside the PKCS#8 wrapper, which are then read as the
        // Rainbow private key sequence.
        RainbowPrivateKey qTParams = RainbowPrivateKey
                .getInstance(
                        keyInfo.parsePrivateKey());
        return new BCRainbowPrivateKey(
                qTParams.getInvA1(),
                qTParams.getB1(),
                qTParams.getInvA2(),
                qTParams.getB2(),
                qTParams.getVi(),
                qTParams.getLayers());

    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo keyInfo)
            throws IOException {

        // Parses the inner public key bits as RainbowPublicKey. The constructor takes the
        // document length followed by the three coefficient sets.
        RainbowPublicKey qTParams = RainbowPublicKey
                .getInstance(
                        keyInfo.parsePublicKey());
        // An IOException from parsePublicKey propagates to engineGeneratePublic, which wraps it in
        // InvalidKeySpecException.
        return new BCRainbowPublicKey(
                qTParams.getDocLength(),
                qTParams.getCoeffQuadratic(),
                qTParams.getCoeffSingular(),
                qTParams.getCoeffScalar());
    }
}
