package app.net.util;

/**
 * Holds no state, so every instance is empty whichever constructor is used.
 */
public final class ResultCodes {

    // The argument is unused; it only selects this constructor.
    public ResultCodes(int marker) {
        this();
    }

    private ResultCodes() {}
}
