/*
 * Wraps one lambda so that one object can serve RxJava as a Predicate, a Function or a Consumer.
 * The num value picks a branch, but only apply treats any case differently; otherwise each method
 * just calls block with its argument.
 */
package app.tracking

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class FunctionAdapter3(val num: Int, val block: (Any?) -> Any?) :
    Predicate<Any>,
    Function<Any, Any?>,
    Consumer<Any?> {

    /**
     * Most cases return block's result unchanged; num 3 casts it to Boolean first, so a
     * non-Boolean result throws there.
     */
    override fun apply(t: Any): Any? {
        when (num) {
            1 -> return block.invoke(t)
            3 -> return block.invoke(t) as Boolean
            // Here block runs only for its effect: its result is dropped and false is returned.
            4 -> {
                block.invoke(t)
                return false
            }
            9 -> return block.invoke(t)
            13 -> return block.invoke(t)
            16 -> return block.invoke(t)
        }
        return block.invoke(t)
    }

    /**
     * Every case casts block's result to Boolean, so block must return a non-null Boolean here or
     * the call throws.
     */
    override fun test(t: Any): Boolean {
        when (num) {
            0 -> return block.invoke(t) as Boolean
            5 -> return block.invoke(t) as Boolean
            10 -> return block.invoke(t) as Boolean
            15 -> return block.invoke(t) as Boolean
        }
        return block.invoke(t) as Boolean
    }

    /**
     * Every case, else included, runs block and drops its result, so num makes no difference to
     * accept.
     */
    override fun accept(p0: Any?) {
        when (num) {
            2 -> block.invoke(p0)
            6 -> block.invoke(p0)
            7 -> block.invoke(p0)
            8 -> block.invoke(p0)
            11 -> block.invoke(p0)
            12 -> block.invoke(p0)
            14 -> block.invoke(p0)
            17 -> block.invoke(p0)
            18 -> block.invoke(p0)
            19 -> block.invoke(p0)
            21 -> block.invoke(p0)
            22 -> block.invoke(p0)
            24 -> block.invoke(p0)
            26 -> block.invoke(p0)
            else -> block.invoke(p0)
        }
    }
}
