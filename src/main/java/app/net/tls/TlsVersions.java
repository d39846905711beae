/*
 * Empty holder: the public constructor drops its int argument and calls the private one.
 */
package app.net.tls;

public final class TlsVersions {
    public TlsVersions(int i) {
        this();
    }

    private TlsVersions() {
    }
}
