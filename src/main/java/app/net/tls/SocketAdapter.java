/*
 * Contract for handling one kind of SSLSocket: test a match, configure TLS with a hostname and
 * protocols, read the selected protocol.
 */
package app.net.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    boolean matchesSocket(SSLSocket sslSocket);

    String getSelectedProtocol(SSLSocket sslSocket);

    void configureTls(SSLSocket sslSocket, String hostname, List protocols);

    boolean isSupported();
}
