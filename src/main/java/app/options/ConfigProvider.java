/*
 * Provider returning a new Config on every get; Holder keeps one shared provider instance.
 */
package app.options;

import javax.inject.Provider;

public final class ConfigProvider implements Provider {
    @Override
    public final Object get() {
        return new Config();
    }

    public static final class Holder {
        public static final ConfigProvider INSTANCE = new ConfigProvider();

        private Holder() {}
    }
}
