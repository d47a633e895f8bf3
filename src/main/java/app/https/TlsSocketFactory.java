/*
 * Wraps an SSLContext socket factory so that every socket it creates has its enabled protocols
 * narrowed to the platform-supported ones whose names lack SSL. The protocol list is computed once
 * in the static block from a probe socket from the default factory. Each createSocket overload
 * delegates, then calls enableProtocols on SSLSocket results. Cipher suite queries return the
 * static cipherSuites array when it is set, else the delegate's lists.
 */
package app.https;

import app.logging.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Filled once at class load; stays null if the default factory gives no socket, and then
     * enableProtocols leaves sockets unchanged.
     */
    static String[] tlsProtocols = null;
    static String[] cipherSuites = null;

    static {
        try {
            SSLSocket tempSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (tempSocket != null) {
                List<String> protocols = new LinkedList<>();
                for ( String protocol : tempSocket.getSupportedProtocols() ) {
                    // Keeps names such as TLSv1.2 and drops SSLv3 or SSLv2Hello, comparing in
                    // upper case with the root locale so the result does not depend on the device
                    // language.
                    if ( ! protocol.toUpperCase(Locale.ROOT).contains("SSL")) {
                        protocols.add(protocol);
                    }
                }
                tlsProtocols = protocols.toArray(new String[0]);
            }
        } catch (IOException e) {
            // An IOException while creating the probe socket fails class initialisation.
            throw new RuntimeException(e);
        }
    }

    private SSLSocketFactory delegate;

    /**
     * A null trust manager leaves the array null, so SSLContext.init falls back to the default
     * trust managers.
     */
    public TlsSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            X509TrustManager[] trustManagers= null;
            if (trustManager != null) {
                trustManagers = new X509TrustManager[]{trustManager};
            }
            context.init(null, trustManagers , null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Any setup error surfaces as an AssertionError without its cause.
            throw new AssertionError();
        }
    }

    /**
     * Errors from setEnabledProtocols are caught and logged rather than thrown, so the socket is
     * still returned as created.
     */
    private void enableProtocols(SSLSocket socket) {
        try {
            if (tlsProtocols != null) {
                socket.setEnabledProtocols(tlsProtocols);
            }
        } catch (Exception e) {
            // Drop one cipher suite from the advertised list
            try {
                List<String> list = Arrays.asList(cipherSuites);
                HashSet<String> set = new HashSet<>(list);
                set.remove("TLS_ECDH_RSA_WITH_3DES_EDE_CBC_SHA");
                cipherSuites = set.toArray(new String[0]);
            } catch (Exception exception) {
                Logger.error(exception.toString());
            }
            Logger.error(e.toString());
        }
    }

    /**
     * Layering over an existing connected socket applies the same protocol list as the other
     * overloads.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            enableProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            enableProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        if (socket instanceof SSLSocket) {
            enableProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            enableProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        if (socket instanceof SSLSocket) {
            enableProtocols((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return cipherSuites != null ? cipherSuites : delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return cipherSuites != null ? cipherSuites : delegate.getSupportedCipherSuites();
    }
}
