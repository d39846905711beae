/*
 * An empty Store implementation that an injector can build through its @Inject constructor.
 */
package app.di4;

import javax.inject.Inject;

public final class StoreImpl implements Store {

    @Inject
    public StoreImpl() {
    }
}
