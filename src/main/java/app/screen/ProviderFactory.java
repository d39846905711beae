/*
 * Each get call builds a new DefaultProviderHolder, while SingletonHolder keeps one shared
 * ProviderFactory for all callers.
 */
package app.screen;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    @Override
    public Object get() {
        return new DefaultProviderHolder();
    }

    public static final class SingletonHolder {
        public static final ProviderFactory instance = new ProviderFactory();

        private SingletonHolder() {
        }
    }
}
