/*
 * Empty class; the public constructor discards its int and delegates to the private one.
 */
package app.net.tls;

public final class ProtocolHolder {
    public ProtocolHolder(int i) {
        this();
    }

    private ProtocolHolder() {
    }
}
