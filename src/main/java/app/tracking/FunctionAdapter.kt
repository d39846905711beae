/*
 * Lets one Kotlin lambda act as an RxJava Predicate, Function or Consumer, whichever interface Rx
 * calls on it. Within each method every branch performs the same unchecked cast and call, so type
 * never changes behaviour; it only tells instances apart. Because the generic casts are erased, a
 * lambda with the wrong shape is not caught at construction but only when its result is used.
 */
package app.tracking

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Adapts a Kotlin function to the Rx functional interfaces; [type] tells the call sites apart.
 */
class FunctionAdapter(val type: Int, val delegate: (Any) -> Any?) : Predicate<Any>,
        Function<Any, Any?>,
        Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun test(t: Any): Boolean {
        // The result is unboxed as a Boolean, so a delegate returning anything else throws
        // ClassCastException here.
        return when (type) {
            17 -> (delegate as (arg0: Any) -> Boolean)(t)
            21 -> (delegate as (arg0: Any) -> Boolean)(t)
            23 -> (delegate as (arg0: Any) -> Boolean)(t)
            else -> (delegate as (arg0: Any) -> Boolean)(t)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any) {
        // Whatever the delegate returns is discarded, so any lambda works here regardless of its
        // declared return type.
        when (type) {
            3 -> (delegate as (arg0: Any) -> Unit)(p0)
            6 -> (delegate as (arg0: Any) -> Unit)(p0)
            7 -> (delegate as (arg0: Any) -> Unit)(p0)
            8 -> (delegate as (arg0: Any) -> Unit)(p0)
            9 -> (delegate as (arg0: Any) -> Unit)(p0)
            10 -> (delegate as (arg0: Any) -> Unit)(p0)
            12 -> (delegate as (arg0: Any) -> Unit)(p0)
            14 -> (delegate as (arg0: Any) -> Unit)(p0)
            16 -> (delegate as (arg0: Any) -> Unit)(p0)
            19 -> (delegate as (arg0: Any) -> Unit)(p0)
            22 -> (delegate as (arg0: Any) -> Unit)(p0)
            27 -> (delegate as (arg0: Any) -> Unit)(p0)
            28 -> (delegate as (arg0: Any) -> Unit)(p0)
            else -> (delegate as (arg0: Any) -> Unit)(p0)
        }
    }
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any): Any? {
        // The delegate's result is returned unchanged, whatever its type.
        return when (type) {
            0 -> (delegate as (arg0: Any) -> Any)(p0)
            1 -> (delegate as (arg0: Any) -> Any)(p0)
            2 -> (delegate as (arg0: Any) -> Any)(p0)
            4 -> (delegate as (arg0: Any) -> Any)(p0)
            5 -> (delegate as (arg0: Any) -> Any)(p0)
            11 -> (delegate as (arg0: Any) -> Any)(p0)
            13 -> (delegate as (arg0: Any) -> Any)(p0)
            15 -> (delegate as (arg0: Any) -> Any)(p0)
            18 -> (delegate as (arg0: Any) -> Any)(p0)
            20 -> (delegate as (arg0: Any) -> Any)(p0)
            24 -> (delegate as (arg0: Any) -> Any)(p0)
            else -> (delegate as (arg0: Any) -> Any)(p0)
        }
    }
}
