/*
 * Completes the stream it is applied to on the first item of the end signal. The same instance can
 * be used with either compose(Observable) or compose(Flowable).
 */
package pl.taltaza.android.arch.base;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Ends an Observable or a Flowable when its end signal fires (a fragment's lifecycle). */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
    private final Observable<?> end;

    public LifecycleTransformer(Observable<?> end) {
        this.end = end;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(end);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // The end signal becomes a Flowable with LATEST backpressure, since only its first item
        // matters to takeUntil.
        return upstream.takeUntil(end.toFlowable(io.reactivex.BackpressureStrategy.LATEST));
    }
}
