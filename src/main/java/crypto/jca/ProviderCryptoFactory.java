/*
 * Implements CryptoFactory by passing one fixed Provider object to every JCA getInstance call, so
 * each engine comes only from that provider and no other installed provider is consulted. Passing
 * the Provider object instead of its name means it does not have to be registered with Security.
 * An algorithm the provider lacks raises NoSuchAlgorithmException rather than falling back to the
 * default providers.
 */
package crypto.jca;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Creates JCA engine instances from the given provider.
 */
public class ProviderCryptoFactory implements CryptoFactory {

    /**
     * Set once in the constructor and protected, so subclasses can run their own lookups against
     * the same provider.
     */
    protected final Provider provider;

    /**
     * A null provider is accepted here, but every later getInstance(name, Provider) call then
     * throws IllegalArgumentException.
     */
    public ProviderCryptoFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(transformation, provider);
    }

    @Override
    public CertificateFactory getCertificateFactory(String type)
            throws CertificateException {
        return CertificateFactory.getInstance(type, provider);
    }

    @Override
    public SecretKeyFactory getSecretKeyFactory(String algorithm)
            throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public Signature getSignature(String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm, provider);
    }

    @Override
    public KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public SecureRandom getSecureRandom(String algorithm) throws NoSuchAlgorithmException {
        return SecureRandom.getInstance(algorithm, provider);
    }

    @Override
    public Mac getMac(String algorithm) throws NoSuchAlgorithmException {
        return Mac.getInstance(algorithm, provider);
    }

    @Override
    public AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(algorithm, provider);
    }
}
