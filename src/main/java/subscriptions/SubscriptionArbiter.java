/*
 * Keeps one downstream demand count across a series of upstream handles that can be swapped at any
 * time, so each new upstream is asked for the demand still outstanding. The inherited int counts
 * pending work. A caller that moves it from 0 to 1 updates requested and upstream directly. A
 * concurrent caller parks its input in the pending atomics, increments the count, and leaves the
 * work to whoever is draining. Calls to upstream request are made after the count is released.
 */
package subscriptions;

import backpressure.RequestMath;
import callbacks.RequestHandle;
import checks.NullChecks;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SubscriptionArbiter extends AtomicInteger implements RequestHandle {

    /**
     * A handle passed to replace while another thread held the counter; drain takes it and makes
     * it upstream.
     */
    public final AtomicReference<RequestHandle> pendingSubscription = new AtomicReference<RequestHandle>();

    /**
     * Demand added by callers that lost the race for the counter; drain folds it into requested.
     */
    public final AtomicLong pendingRequests = new AtomicLong();

    /**
     * Emitted amounts from callers that lost the race; drain subtracts them from requested.
     */
    public final AtomicLong pendingProduced = new AtomicLong();

    public volatile boolean cancelled;

    /**
     * Set only by request's fast path, once requested reaches Long.MAX_VALUE; after that, request
     * and produced return at once.
     */
    public boolean unbounded;

    /**
     * upstream and requested are read and written only by the caller that holds the counter.
     */
    public RequestHandle upstream;

    public long requested;

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            // Only the caller that raises the counter from 0 drains. A later increment becomes an
            // extra pass for the active drainer, which then sees cancelled and cancels upstream.
            if (getAndIncrement() == 0) {
                drain();
            }
        }
    }

    public void setSubscription(RequestHandle s) {
        replace(s);
    }

    public final void produced(long n) {
        if (unbounded) {
            return;
        }
        if (get() == 0 && compareAndSet(0, 1)) {
            long r = requested;

            // Unlimited demand is never decremented. Otherwise, requested 5 with 7 produced gives
            // -2, which is reported and clamped to 0.
            if (r != Long.MAX_VALUE) {
                r -= n;
                if (r < 0L) {
                    SubscriptionUtil.reportMoreProduced(r);
                    r = 0L;
                }
                requested = r;
            }

            // A nonzero result means other calls queued work while this one held the counter, so
            // this caller drains it.
            if (decrementAndGet() == 0) {
                return;
            }

            drain();
        } else {
            RequestMath.addCap(pendingProduced, n);
            if (getAndIncrement() != 0) {
                return;
            }
            drain();
        }
    }

    public final void replace(RequestHandle s) {
        if (cancelled) {
            s.cancel();
            return;
        }
        NullChecks.requireNonNull(s, "s is null");

        if (get() == 0 && compareAndSet(0, 1)) {
            // The old upstream is overwritten here without being cancelled.
            upstream = s;

            long r = requested;

            if (decrementAndGet() != 0) {
                drain();
            }

            // r was read while holding the counter, so the new handle is asked for all outstanding
            // demand; for example, 8 after 10 were requested and 2 produced.
            if (r != 0L) {
                s.request(r);
            }

            return;
        }

        RequestHandle previous = pendingSubscription.getAndSet(s);

        if (getAndIncrement() != 0) {
            return;
        }
        drain();
    }

    @Override
    public final void request(long n) {
        if (!SubscriptionUtil.validate(n)) {
            return;
        }
        if (unbounded) {
            return;
        }
        if (get() == 0 && compareAndSet(0, 1)) {
            long r = requested;

            if (r != Long.MAX_VALUE) {
                r = RequestMath.addCap(r, n);
                requested = r;
                if (r == Long.MAX_VALUE) {
                    unbounded = true;
                }
            }

            RequestHandle current = upstream;

            if (decrementAndGet() != 0) {
                drain();
            }

            if (current != null) {
                // Only the new amount n is forwarded, since the current upstream was already asked
                // for the earlier demand.
                current.request(n);
            }

            return;
        }

        RequestMath.addCap(pendingRequests, n);

        if (getAndIncrement() != 0) {
            return;
        }

        drain();
    }

    public final void drain() {
        int missed = 1;

        long requests = 0L;
        long produced = 0L;
        RequestHandle target = null;

        for (; ; ) {
            // Each pending slot is read first and swapped to empty only when it holds something,
            // taking the whole accumulated value in one step.
            RequestHandle n = pendingSubscription.get();
            if (n != null) {
                n = pendingSubscription.getAndSet(null);
            }

            long r = pendingRequests.get();
            if (r != 0L) {
                r = pendingRequests.getAndSet(0L);
            }

            long p = pendingProduced.get();
            if (p != 0L) {
                p = pendingProduced.getAndSet(0L);
            }

            RequestHandle s = upstream;

            // Once cancelled, both the current handle and any newly arrived one are cancelled, and
            // the pending amounts are dropped.
            if (cancelled) {
                if (s != null) {
                    s.cancel();
                    upstream = null;
                }
                if (n != null) {
                    n.cancel();
                }
            } else {
                long r0 = requested;

                // For example, requested 10, pending requests 5 and pending produced 3 give 12. If
                // the sum comes back as Long.MAX_VALUE, produced amounts are no longer subtracted.
                if (r0 != Long.MAX_VALUE) {
                    long u = RequestMath.addCap(r0, r);

                    if (u != Long.MAX_VALUE) {
                        long v = u - p;
                        if (v < 0L) {
                            SubscriptionUtil.reportMoreProduced(v);
                            v = 0;
                        }
                        r0 = v;
                    } else {
                        r0 = u;
                    }
                    requested = r0;
                }

                // A newly arrived handle takes the whole outstanding demand, while an unchanged
                // upstream is asked only for the new requests.
                if (n != null) {
                    upstream = n;
                    if (r0 != 0L) {
                        requests = RequestMath.addCap(requests, r0);
                        target = n;
                    }
                } else if (s != null && r != 0L) {
                    requests = RequestMath.addCap(requests, r);
                    target = s;
                }
            }

            // Subtracts the passes handled. Increments made in the meantime leave the result
            // nonzero and force another pass.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }

        // The summed amount goes to the target chosen in the last pass that set one, after the
        // counter has been released.
        if (requests != 0L) {
            target.request(requests);
        }
    }
}
