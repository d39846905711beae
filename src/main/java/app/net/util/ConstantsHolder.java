package app.net.util;

/**
 * Holds no state, so every instance is empty whichever constructor is used.
 */
public final class ConstantsHolder {

    // The argument is unused; it only selects this constructor.
    public ConstantsHolder(int marker) {
        this();
    }

    private ConstantsHolder() {
    }
}
