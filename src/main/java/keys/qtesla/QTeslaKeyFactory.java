/*
 * Converts between JCA key specs and Bouncy Castle qTESLA key objects. Private keys are built from
 * PKCS#8 DER and public keys from X.509 SubjectPublicKeyInfo DER. Both paths go through
 * generatePrivate or generatePublic, which wrap the parsed ASN.1 structure in BCqTESLAPrivateKey
 * or BCqTESLAPublicKey. engineGetKeySpec goes the other way by re-wrapping a key's encoding, and
 * engineTranslateKey accepts only keys that already have those two types.
 */
package keys.qtesla;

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
import org.bouncycastle.pqc.jcajce.provider.qtesla.BCqTESLAPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.qtesla.BCqTESLAPublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class QTeslaKeyFactory
    extends KeyFactorySpi
    implements AsymmetricKeyInfoConverter
{
    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            byte[] derEncoding = ((PKCS8EncodedKeySpec) keySpec).getEncoded();

            try
            {

                // The bytes are parsed into an ASN.1 primitive first and then read as
                // PrivateKeyInfo.
                return generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(derEncoding)));
            }
            catch (Exception e)
            {
                // Any parse or construction error becomes InvalidKeySpecException carrying the
                // cause's text, but the cause itself is not attached.
                throw new InvalidKeySpecException(e.toString());
            }
        }

        // Any spec other than PKCS#8 is rejected here.
        throw new InvalidKeySpecException("Unsupported key specification: "
            + keySpec.getClass() + ".");
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            byte[] derEncoding = ((X509EncodedKeySpec) keySpec).getEncoded();
            try
            {
                // Unlike the private path, the raw bytes are handed straight to
                // SubjectPublicKeyInfo.getInstance.
                return generatePublic(SubjectPublicKeyInfo.getInstance(derEncoding));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }

        }

        throw new InvalidKeySpecException("Unknown key specification: "
            + keySpec + ".");
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.KeyFactorySpi#engineGetKeySpec(java.security.Key,
     * java.lang.Class)
     */
    @Override
    public final KeySpec engineGetKeySpec(
        Key key,
        Class keySpec)
        throws InvalidKeySpecException
    {
        // A private key asked for an X.509 spec, or a public key asked for PKCS#8, skips the inner
        // return and reaches the final throw.
        if (key instanceof BCqTESLAPrivateKey)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof BCqTESLAPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException("Unsupported key type: "
                + key.getClass() + ".");
        }

        throw new InvalidKeySpecException("Unknown key specification: "
            + keySpec + ".");
    }

    @Override
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if (key instanceof BCqTESLAPrivateKey
            || key instanceof BCqTESLAPublicKey)
        {
            // qTESLA keys are returned as the same instance with no conversion.
            return key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }

    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo keyParameters)
        throws IOException
    {
        // engineGeneratePrivate uses this after decoding PKCS#8 bytes, and callers can also pass
        // an already parsed structure.
        return new BCqTESLAPrivateKey(keyParameters);
    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo keyParameters)
        throws IOException
    {
        // Public-key counterpart used by engineGeneratePublic.
        return new BCqTESLAPublicKey(keyParameters);
    }
}
