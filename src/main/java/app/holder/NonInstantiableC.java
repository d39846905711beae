/*
 * The public int constructor discards its argument and delegates privately.
 */
package app.holder;

public final class NonInstantiableC {
    public NonInstantiableC(final int x) {
        this();
    }
    private NonInstantiableC() {}
}
