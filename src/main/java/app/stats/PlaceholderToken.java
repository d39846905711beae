package app.stats;

/**
 * Holds no state; the int passed to the public constructor is discarded.
 */
public final class PlaceholderToken {
    public PlaceholderToken(int i) {
        this();
    }
    private PlaceholderToken() {
    }
}
