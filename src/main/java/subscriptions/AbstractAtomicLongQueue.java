/*
 * Base for queue-style subscriptions whose state lives in an AtomicLong; offer always throws
 * UnsupportedOperationException.
 */
package subscriptions;

import queues.FuseableQueue;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractAtomicLongQueue extends AtomicLong implements FuseableQueue {
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
