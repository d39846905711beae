/*
 * Adapts PairFormatter to a two-argument callback and returns its result; every id makes the same
 * call.
 */
package app.report.trip

import app.units2.PairFormatter

/** Passes both values on to [formatter]. */
class BinaryAction(val formatter: PairFormatter, val id: Int) : W4.c_2<Any, Any, Any?> {

    override fun j(p1: Any, p2: Any): Any? {
        when (id) {
            0 -> return formatter.invoke(p1, p2)
            else -> return formatter.invoke(p1, p2)
        }
    }
}
