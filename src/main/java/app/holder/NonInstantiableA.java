/*
 * Its public int constructor ignores the argument and calls the private one.
 */
package app.holder;

public final class NonInstantiableA {
    public NonInstantiableA(final int x) {
        this();
    }
    private NonInstantiableA() {}
}
