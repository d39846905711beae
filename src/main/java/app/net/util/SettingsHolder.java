package app.net.util;

/**
 * Holds no state, so every instance is empty whichever constructor is used.
 */
public final class SettingsHolder {

    // The argument is unused; it only selects this constructor.
    public SettingsHolder(int marker) {
        this();
    }

    private SettingsHolder() {}
}
