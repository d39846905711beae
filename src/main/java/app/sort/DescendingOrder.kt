/*
 * Same comparison with operands swapped, so natural order runs backward. reversed returns
 * AscendingOrder, so the two reverse into each other.
 */
package app.sort

import java.util.Comparator

object DescendingOrder : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        val first = left as Comparable<Any>
        val second = right as Comparable<Any>
        return second.compareTo(first)
    }

    override fun reversed(): Comparator<Any?> {
        return AscendingOrder
    }
}
