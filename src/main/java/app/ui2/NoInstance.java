/*
 * Memberless class whose public int constructor ignores its argument.
 */
package app.ui2;

public final class NoInstance {

    public NoInstance(int marker) {
        this();
    }

    private NoInstance() {
    }
}
