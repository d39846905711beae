/*
 * Empty class; its public constructor ignores the int and delegates to the private one.
 */
package app.net.tls;

public final class SocketHelper {
    public SocketHelper(int i) {
        this();
    }

    private SocketHelper() {
    }
}
