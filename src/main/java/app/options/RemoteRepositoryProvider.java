/*
 * Provider building a new RemoteRepository, and so a new subject, on each get; Holder keeps one
 * shared provider.
 */
package app.options;

import javax.inject.Provider;

public final class RemoteRepositoryProvider implements Provider {
    @Override
    public final Object get() {
        return new RemoteRepository();
    }

    public static final class Holder {
        public static final RemoteRepositoryProvider INSTANCE = new RemoteRepositoryProvider();

        private Holder() {}
    }
}
