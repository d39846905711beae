/*
 * A single shared ProxySelector that sends every URI direct through Proxy.NO_PROXY and ignores
 * reports of failed connections.
 */
package app.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import util.SingletonListKt;

public final class NoProxySelector extends ProxySelector {

    public static final NoProxySelector INSTANCE = new NoProxySelector();

    private NoProxySelector() {
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    @Override
    public final List select(URI uri) {
        // A null uri throws IllegalArgumentException instead of getting the direct route.
        if (uri == null) throw new IllegalArgumentException("uri must not be null");
        return SingletonListKt.listOf(Proxy.NO_PROXY);
    }
}
