/*
 * Tests whether an SSLSocket matches and creates a SocketAdapter for it.
 */
package app.net.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket socket);

    SocketAdapter createAdapter(SSLSocket socket);
}
