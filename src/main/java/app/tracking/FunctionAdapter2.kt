package app.tracking

import io.reactivex.CompletableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

// Exposes a Kotlin function as an Rx predicate, function or consumer; kind tells which call site it serves.
class FunctionAdapter2<T, R>(
    private val kind: Int,
    private val delegate: Function1<Any?, Any?>
) : Predicate<T>, Function<T, R>, Consumer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: T & Any): R { // RxJava's non-null parameter
        // A null value throws NullPointerException on entry, before the delegate runs.
        // Each inner cast checks only the delegate's result, and a wrong type throws
        // ClassCastException. The outer cast to R is unchecked.
        return when (kind) {
            2,
            4,
            6 -> {
                delegate.invoke(value) as CompletableSource
            }

            7 -> {
                delegate.invoke(value) as Boolean
            }

            10 -> {
                delegate.invoke(value) as SingleSource<*>
            }

            11 -> {
                delegate.invoke(value) as CompletableSource
            }

            12,
            19 -> {
                delegate.invoke(value) as Boolean
            }

            else -> {
                // Every kind not listed above expects a Long from the delegate.
                delegate.invoke(value) as Long
            }
        } as R
    }

    /**
     * Every kind casts the delegate's result to Boolean.
     */
    override fun test(value: T & Any): Boolean {
        return when (kind) {
            0,
            1 -> {
                delegate.invoke(value) as Boolean
            }

            else -> {
                delegate.invoke(value) as Boolean
            }
        }
    }

    /**
     * The delegate's result is discarded.
     */
    override fun accept(it: T) {
        when (kind) {
            9,
            14 -> {
                delegate.invoke(it)
            }

            16,
            17,
            20 -> {
                delegate.invoke(it)
            }

            18 -> {
                delegate.invoke(it)
            }

            21 -> {
                delegate.invoke(it)
            }

            else -> {
                delegate.invoke(it)
            }
        }
    }
}
