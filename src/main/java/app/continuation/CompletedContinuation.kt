/*
 * Immutable value pairing a result with optional cancelHandler, onCancellation, idempotentResume
 * and cancelCause, all defaulting to null.
 */
package app.continuation

internal data class CompletedContinuation (
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: Function1<Throwable, Unit>? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
