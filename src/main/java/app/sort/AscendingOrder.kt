/*
 * Orders values by their natural compareTo, and a null argument makes the cast throw. reversed
 * returns DescendingOrder.
 */
package app.sort

import java.util.Comparator

object AscendingOrder : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        val first = left as Comparable<Any>
        val second = right as Comparable<Any>
        return first.compareTo(second)
    }

    override fun reversed(): Comparator<Any?> {
        return DescendingOrder
    }
}
