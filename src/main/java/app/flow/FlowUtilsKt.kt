/*
 * Suspending helpers over kotlinx flows and channels, sharing no state. collectWithCancellation
 * sorts a failure during collection into an upstream failure, a downstream failure or
 * cancellation. consumeChannelEach emits each item of the iterator over channel.d and calls
 * channel.c on exit when asked. first reads one value through a collector and a sentinel.
 * configureChannelFlow keeps the flow for capacity 0, 1 or -2 with DROP_OLDEST and for 0 or -3
 * with SUSPEND, so capacity 1 with SUSPEND is wrapped in W5.h_2.
 */
package app.flow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

@JvmField
public val NONE = F2.b("NONE", 9, false)

@JvmField
public val PENDING = F2.b("PENDING", 9, false)

/**
 * Collects the flow into [collector] and returns the exception thrown upstream,
 * or null when the flow completed. Exceptions of the collector and of cancellation are rethrown.
 */
public suspend fun <T> Flow<T>.collectWithCancellation(collector: FlowCollector<T>): Throwable? {
    val ownershipRef = Ref.ObjectRef<Throwable?>()
    try {
        collect(L3.C_2(collector, ownershipRef, 1))
    } catch (e: Throwable) {
        val downstreamException = ownershipRef.element
        // ownershipRef.element is taken as the downstream exception; when it is e, or e is the
        // job's cancellation exception, e is rethrown. Otherwise, with no downstream exception e
        // is returned; with one, a CancellationException e is suppressed into it and it is thrown,
        // and any other e is thrown carrying it as suppressed.
        if (downstreamException == null || downstreamException != e) {
            val job = coroutineContext[Job]
            val cancellationException =
                if (job != null && job.isCancelled) job.getCancellationException() else null
            if (cancellationException == null || cancellationException != e) {
                if (downstreamException == null) {
                    return e
                }
                if (e is CancellationException) {
                    downstreamException.addSuppressed(e)
                    throw downstreamException
                }
                e.addSuppressed(downstreamException)
                throw e
            }
        }
        throw e
    }
    return null
}

public suspend fun <T> FlowCollector<T>.consumeChannelEach(
    channel: U5.p_2<T>,
    cancelConsumed: Boolean,
) {
    var cause: Throwable? = null
    try {
        val iterator = U5.b(channel.d)
        while (iterator.b()) {
            emit(iterator.c())
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        if (cancelConsumed) {
            // With cancelConsumed, channel.c gets null after a normal end, the cause itself if it
            // is a CancellationException, and otherwise a new CancellationException wrapping it.
            // Example: emit throws IllegalStateException, channel.c gets the wrapper, then the
            // IllegalStateException still propagates.
            channel.c(cause?.let {
                it as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
            })
        }
    }
}

/**
 * Returns the first element.
 *
 * Calling this function on empty flow leads to [NoSuchElementException] exception.
 */
@Suppress("UNCHECKED_CAST")
public suspend fun <T> Flow<T>.first(): T {
    val result = Ref.ObjectRef<Any?>()
    result.element = W5.m_2.a
    val collector = L3.v_2(result, 1)
    try {
        collect(collector)
    } catch (e: W5.a_2) {
        // only the abort raised by this collector ends the collection quietly
        if (e.a !== collector) {
            throw e
        }
    }
    val value = result.element
    // Checked by identity, so any stored value other than the sentinel object itself, null
    // included, is returned.
    if (value === W5.m_2.a) {
        throw NoSuchElementException("Expected at least one element")
    }
    return value as T
}

// Returns this flow itself when the requested buffering changes nothing.
public fun <T> V5.v_2<T>.configureChannelFlow(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
): Flow<T> = when {
    (capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST -> this
    (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND -> this
    else -> W5.h_2(this, context, capacity, onBufferOverflow)
}
