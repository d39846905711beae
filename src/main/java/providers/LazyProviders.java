package providers;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Scoping helpers of the hand-written components: create() caches the first value of a provider,
 * lazy()/lazyOf()/of() hand a provider out as a Lazy that builds its value on first get().
 */
public final class LazyProviders {
    private LazyProviders() {
    }

    public static <T> Provider<T> create(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    public static <T> Lazy<T> lazy(Provider<T> provider) {
        return DoubleCheck.lazy(provider);
    }

    public static <T> Lazy<T> lazyOf(Provider<T> provider) {
        return DoubleCheck.lazy(provider);
    }

    public static <T> Lazy<T> of(Provider<T> provider) {
        return DoubleCheck.lazy(provider);
    }
}
