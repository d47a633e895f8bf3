/*
 * Provides TLS trust helpers built on the platform's default X509 trust manager. A static trust
 * manager forwards every check to platformTrustManager. A logging variant logs each check and
 * forwards server checks and accepted issuers. The hostname verifier requires a case-insensitive
 * peer-host match in addition to the default HTTPS hostname verifier.
 */
package app.https;

import android.annotation.SuppressLint;

import app.logging.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * Looks up the platform trust manager again on every call instead of caching it.
     */
    private static final X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager().getAcceptedIssuers();
        }
    };

    /**
     * Accepts only when the requested name equals the session's peer host ignoring case and the
     * default verifier also accepts; failing either check rejects.
     */
    public static HostnameVerifier trustAllHostnameVerifier = new HostnameVerifier() {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostName, SSLSession session) {
            return hostName.equalsIgnoreCase(session.getPeerHost())
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
        }
    };

    // Returns the platform's default X509 trust manager (system trust store)
    private static X509TrustManager platformTrustManager() {
        // Returns the first X509TrustManager the factory yields; algorithm or key store errors,
        // and the case where there is none, all end in IllegalStateException.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Resolves the platform manager once, when created, and reuses it for every server check and
     * issuer query.
     */
    public static X509TrustManager createLoggingTrustManager() {
        final X509TrustManager platformManager = platformTrustManager();
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(
                    X509Certificate[] chain, String authType) {
                Logger.debug("HttpsUtils", "checkClientTrusted");
            }

            @Override
            public void checkServerTrusted(
                    X509Certificate[] chain, String authType) throws CertificateException {
                Logger.debug("HttpsUtils", "checkServerTrusted");
                platformManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return platformManager.getAcceptedIssuers();
            }
        };
    }
}
