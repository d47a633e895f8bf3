/*
 * Implements CryptoFactory with the single-argument JCA getInstance calls. Each engine therefore
 * comes from the highest-preference installed provider that supports the requested name. No method
 * declares NoSuchProviderException, because no provider is named, but callers going through the
 * interface must still handle it.
 */
package crypto.jca;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Creates JCA engine instances from the default providers.
 */
public class DefaultCryptoFactory implements CryptoFactory {

    @Override
    public Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // An unsupported algorithm raises NoSuchAlgorithmException, and an unsupported padding
        // raises NoSuchPaddingException.
        return Cipher.getInstance(transformation);
    }

    @Override
    public CertificateFactory getCertificateFactory(String type) throws CertificateException {
        // An unsupported certificate type is reported as CertificateException, not
        // NoSuchAlgorithmException.
        return CertificateFactory.getInstance(type);
    }

    @Override
    public SecretKeyFactory getSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(algorithm);
    }

    @Override
    public Signature getSignature(String s) throws NoSuchAlgorithmException {
        return Signature.getInstance(s);
    }

    @Override
    public KeyFactory getKeyFactory(String s) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(s);
    }

    @Override
    public SecureRandom getSecureRandom(String s) throws NoSuchAlgorithmException {
        // Unlike new SecureRandom(), this throws NoSuchAlgorithmException when no installed
        // provider offers the named algorithm.
        return SecureRandom.getInstance(s);
    }

    @Override
    public Mac getMac(String algorithm) throws NoSuchAlgorithmException {
        return Mac.getInstance(algorithm);
    }

    @Override
    public AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(algorithm);
    }
}
