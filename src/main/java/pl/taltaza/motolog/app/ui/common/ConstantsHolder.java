/*
 * Memberless holder with a private no-argument constructor; the public constructor ignores its int
 * and delegates to it.
 */
package pl.taltaza.motolog.app.ui.common;

public final class ConstantsHolder {
    private ConstantsHolder() {
    }

    public ConstantsHolder(int $constructor_marker) {
        this();
    }
}
