/*
 * Base for queue-style subscriptions whose state lives in an AtomicInteger; offer always throws
 * UnsupportedOperationException.
 */
package subscriptions;

import queues.FuseableQueue;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractAtomicIntQueue extends AtomicInteger implements FuseableQueue {
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
