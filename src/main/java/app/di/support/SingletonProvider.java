/*
 * Provider wrapper whose get forwards to the volatile delegate, and whose whenReady hands a
 * consumer that delegate at once unless it is still the shared unsetSentinel. In that case the
 * consumer is chained onto pendingCallbacks inside a SwitchingCallback. The first read takes no
 * lock; the read under the lock repeats the check, so a delegate stored in between is handed over
 * instead of the consumer being queued.
 */
package app.di.support;

import app.callbacks2.SwitchingCallback;
import app.init.InitDispatcher;
import app.startup.ProviderLambda;

public final class SingletonProvider implements y3.b {
    public static final InitDispatcher initialFactory;
    public static final ProviderLambda unsetSentinel;

    public y3.a_2 pendingCallbacks;
    public volatile y3.b delegate;

    public SingletonProvider(InitDispatcher initialCallbacks, y3.b delegate) {
        this.pendingCallbacks = initialCallbacks;
        this.delegate = delegate;
    }

    // Hands the delegate to the consumer right away if it is set, otherwise queues the consumer until it is
    public void whenReady(y3.a_2 consumer) {
        y3.b providerSnapshot = this.delegate;

        ProviderLambda unset 
            = unsetSentinel;


        if (providerSnapshot != unset)
        {
            consumer.c(providerSnapshot);
            return;
        }

        synchronized (this) {
            providerSnapshot = this.delegate;
            if (providerSnapshot == unset) {
                this.pendingCallbacks 
                    = new SwitchingCallback(13, this.pendingCallbacks, consumer);
                // Null tells the code after the lock that the consumer was queued, so it is not
                // also called now.
                providerSnapshot = null;
            }
        }

        if (providerSnapshot != null)
            consumer.c(providerSnapshot);
    }

    @Override public final Object get() {
        return this.delegate.get();
    }
    
    static {
        var unset 
            = new ProviderLambda(2);

        unsetSentinel 
            = unset;

        initialFactory 
            = new InitDispatcher(4);
    }
}
