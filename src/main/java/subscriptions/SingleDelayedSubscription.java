/*
 * Holds one value that may arrive before or after downstream asks for it, and delivers it once,
 * followed by onComplete. The inherited int is a state machine: 1 marks a held value, 2 a request,
 * 4 cancel, 8 fused, 16 a fused value ready, and 32 cleared. emit and request race through
 * compareAndSet, so whichever arrives second does the delivery. In fused mode, emit stores the
 * value for poll, marks it ready and also signals onNext and onComplete.
 */
package subscriptions;

import callbacks.ValueReceiver;
import core.SubscriberBase;

public class SingleDelayedSubscription extends AbstractAtomicIntQueue{
    private static final int NO_REQUEST_NO_VALUE = 0;
    private static final int HAS_REQUEST_NO_VALUE = 2;
    private static final int NO_REQUEST_HAS_VALUE = 1;
    private static final int HAS_REQUEST_HAS_VALUE = 3;
    private static final int FUSED_READY = 16;
    private static final int CANCELLED = 4;
    private static final int CLEARED = 32;
    private static final int FUSED = 8;

    public final SubscriberBase downstream;

    public Object value;

    public SingleDelayedSubscription(SubscriberBase downstream) {
        this.downstream = downstream;
    }

    @Override
    public void cancel() {
        set(CANCELLED);
        value = null;
    }

    @Override
    public final void clear() {
        lazySet(CLEARED);
        value = null;
    }

    @Override
    public final boolean isEmpty() {
        return get() != FUSED_READY;
    }

    public void onSuccess(Object v) {
        emit(v);
    }

    /**
     * Signals the success value.
     *
     * @param v the value to signal
     */
    public final void emit(Object v) {
        int state = get();
        do {
            ValueReceiver receiver = downstream;
            if (state == FUSED) {
                value = v;
                lazySet(FUSED_READY);
                receiver.onNext(v);
                if (get() != CANCELLED) {
                    receiver.onComplete();
                }
                return;
            }
            // Any state other than 0 or 2 makes emit do nothing, because a value is already held,
            // delivered, cancelled, ready or cleared. For example, state 3 & ~2 is 1, so it
            // returns.
            if ((state & ~HAS_REQUEST_NO_VALUE) != 0) {
                return;
            }

            // A request is already waiting, so the value goes straight downstream, and state 3
            // blocks any second delivery.
            if (state == HAS_REQUEST_NO_VALUE) {
                lazySet(HAS_REQUEST_HAS_VALUE);
                receiver.onNext(v);
                if (get() != CANCELLED) {
                    receiver.onComplete();
                }
                return;
            }

            // No request yet, so the value is parked and state 0 becomes 1. If a request moved the
            // state to 2 first, the CAS fails and the loop rereads and delivers.
            value = v;
            if (compareAndSet(NO_REQUEST_NO_VALUE, NO_REQUEST_HAS_VALUE)) {
                return;
            }

            state = get();
        } while (state != CANCELLED);
        // Reached only when cancel won the race, so the parked value is dropped.
        value = null;
    }

    @Override
    public final Object poll() {
        // Hands the value out once; state 32 afterwards makes isEmpty true and later polls return
        // null.
        if (get() == FUSED_READY) {
            lazySet(CLEARED);
            Object v = value;
            value = null;
            return v;
        }
        return null;
    }

    @Override
    public final int requestFusion(int mode) {
        // Accepts fusion and answers 2 only when the async bit is asked, else answers 0.
        if ((mode & 2) != 0) {
            // From here on request sees state 8 and returns at once, so the value reaches
            // downstream only through emit and poll.
            lazySet(FUSED);
            return 2;
        }
        return 0;
    }

    @Override
    public final void request(long n) {
        if (SubscriptionUtil.validate(n)) {
            for (; ; ) {
                int state = get();
                // Only states 0 and 1 need work. For example, 2 & ~1 is 2, so a repeated request,
                // a cancel, fusion or a finished delivery returns.
                if ((state & ~NO_REQUEST_HAS_VALUE) != 0) {
                    return;
                }
                if (state == NO_REQUEST_HAS_VALUE) {
                    if (compareAndSet(NO_REQUEST_HAS_VALUE, HAS_REQUEST_HAS_VALUE)) {
                        Object v = value;
                        // value may already be null if cancel ran between the successful CAS and
                        // this read.
                        if (v != null) {
                            value = null;
                            ValueReceiver receiver = downstream;
                            receiver.onNext(v);
                            if (get() != CANCELLED) {
                                receiver.onComplete();
                            }
                        }
                    }
                    return;
                }
                // Records demand before any value exists. If emit turned 0 into 1 first, the CAS
                // fails and the next pass takes the state-1 branch.
                if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_NO_VALUE)) {
                    return;
                }
            }
        }
    }
}
