/*
 * Wraps an SSLSocketFactory so that each socket it hands out has TLSv1.2 as its only enabled
 * protocol. The constructor builds the delegate from a TLSv1.2 SSLContext, and every createSocket
 * overload passes the delegate's socket through enableTls12.
 */
package app.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Enables TLSv1.2 on Android through manipulating SSLSocket.
 */
class Tls12SocketFactory extends javax.net.ssl.SSLSocketFactory {

    /**
     * Serves both as the SSLContext algorithm and as the complete list given to
     * setEnabledProtocols, so every other protocol on the socket ends up disabled.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2"};
    private final SSLSocketFactory delegate;

    Tls12SocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance(PROTOCOLS[0]);
            // Null arguments make JSSE use its default key managers, trust managers and random
            // source.
            sc.init(null, null, null);
            ssf = sc.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
        }
        // If getInstance or init threw, ssf is still null and the platform default factory is used
        // instead, and the TLSv1.2 restriction still applies to its sockets.
        delegate = ssf != null ? ssf : HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private SSLSocket enableTls12(Socket socket) {
        // The cast throws ClassCastException for a non-SSL socket, and setEnabledProtocols throws
        // IllegalArgumentException if TLSv1.2 is unsupported.
        SSLSocket sock = (SSLSocket) socket;
        sock.setEnabledProtocols(PROTOCOLS);
        return sock;
    }

    @Override
    public SSLSocket createSocket() throws IOException {
        // This socket is still unconnected, so the restriction is in place before any handshake.
        return enableTls12(delegate.createSocket());
    }

    @Override
    public SSLSocket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public SSLSocket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public SSLSocket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public SSLSocket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public SSLSocket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Only protocols are narrowed; the cipher suites are the delegate's unchanged.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
