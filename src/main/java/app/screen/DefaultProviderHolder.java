/*
 * Hands out one LambdaDispatcher, built with the argument 27 when the holder is injected, through
 * the ProviderHolder interface.
 */
package app.screen;

import app.ui.gasstation.LambdaDispatcher;
import javax.inject.Inject;

public final class DefaultProviderHolder implements ProviderHolder {
    public final LambdaDispatcher provider;

    @Inject
    public DefaultProviderHolder() {
        provider = new LambdaDispatcher(27);
    }

    @Override
    public H5.q_2 getProvider() {
        return provider;
    }
}
