/*
 * Emits one fixed value to a downstream subscriber, either on the first valid request or through
 * poll when fused. The inherited int is the state: 0 before emission, 1 once emitted or cleared, 2
 * after cancel. request moves 0 to 1 with compareAndSet, so the value goes out at most once, and
 * then sends onComplete unless onNext led to a cancel.
 */
package subscriptions;

import callbacks.ValueReceiver;
import core.SubscriberBase;
import queues.FuseableQueue;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription extends AtomicInteger implements FuseableQueue {

    public final SubscriberBase downstream;

    public final Object value;

    public ScalarSubscription(SubscriberBase downstream, Object value) {
        this.downstream = downstream;
        this.value = value;
    }
    @Override
    public final void cancel() {
        lazySet(2);
    }
    @Override
    public final void clear() {
        lazySet(1);
    }
    @Override
    public final boolean isEmpty() {
        // Empty as soon as the state leaves 0, so after one poll, clear or cancel.
        return get() != 0;
    }
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
    @Override
    public final Object poll() {
        // The first poll turns state 0 into 1 and returns the value; every later poll returns
        // null.
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }
    @Override
    public final int requestFusion(int mode) {
        // Answers 1 only when mode 1 was requested, otherwise 0.
        return mode & 1;
    }
    @Override
    public final void request(long n) {
        if (!SubscriptionUtil.validate(n)) {
            return;
        }
        if (compareAndSet(0, 1)) {
            ValueReceiver receiver = downstream;
            receiver.onNext(value);
            if (get() != 2) {
                receiver.onComplete();
            }
        }
    }
}
