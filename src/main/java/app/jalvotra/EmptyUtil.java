/*
 * Memberless class whose public int constructor ignores its argument.
 */
package app.jalvotra;

public final class EmptyUtil {

    public EmptyUtil(int marker) {
        this();
    }

    private EmptyUtil() {
    }
}
