/*
 * Pairs a result with an onCancellation callback taking a nullable Throwable.
 */
package app.continuation

internal data class CompletedWithCancellation(@JvmField val result: Any?, @JvmField val onCancellation: Function1<Throwable?, kotlin.Unit>)
