/*
 * Creates JCA engine objects behind one interface, so callers can change where algorithms come
 * from without changing their lookup code. Each method takes an algorithm, type or transformation
 * name and returns a new engine, and the implementation chooses the provider. The throws clauses
 * list everything callers must handle through this interface, even where an implementation
 * declares fewer.
 */
package crypto.jca;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Creates JCA engine instances.
 */
public interface CryptoFactory {
    /**
     * The transformation uses the JCA form algorithm/mode/padding, or just the algorithm name.
     */
    Cipher getCipher(String transformation)
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException;

    CertificateFactory getCertificateFactory(String type)
            throws NoSuchProviderException, CertificateException;

    SecretKeyFactory getSecretKeyFactory(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;

    Signature getSignature(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;

    KeyFactory getKeyFactory(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;

    SecureRandom getSecureRandom(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;

    Mac getMac(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;

    AlgorithmParameters getAlgorithmParameters(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException;
}
