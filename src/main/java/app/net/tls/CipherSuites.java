/*
 * Empty holder whose public constructor ignores its int argument and calls the private one.
 */
package app.net.tls;

public final class CipherSuites {
    public CipherSuites(int i) {
        this();
    }

    private CipherSuites() {
    }
}
