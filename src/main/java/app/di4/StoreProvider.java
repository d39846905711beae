/*
 * Supplies Store for injection: each get call returns a new StoreImpl, while Factory.INSTANCE
 * holds one shared provider.
 */
package app.di4;

import javax.inject.Provider;

public final class StoreProvider implements Provider<Store> {

    public static final class Factory {
        public static final StoreProvider INSTANCE = new StoreProvider();

        private Factory() {
        }
    }

    @Override
    public final Store get() {
        return new StoreImpl();
    }
}
