/*
 * Supplies Settings for injection: each get call builds a new Settings, while Factory.INSTANCE
 * holds one shared provider.
 */
package app.di4;

import javax.inject.Provider;

public final class SettingsProvider implements Provider<Settings> {

    public static final class Factory {
        public static final SettingsProvider INSTANCE = new SettingsProvider();

        private Factory() {
        }
    }

    @Override
    public final Settings get() {
        return new Settings();
    }
}
