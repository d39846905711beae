/*
 * Exposes an enum's constant array as a read-only list. Lookups use each constant's ordinal as its
 * index, and writeReplace serializes through EnumEntriesSerializer instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enums

import java.io.Serializable
import kotlin.collections.AbstractList

/** The implementation of [EnumEntries] interface. */
class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) : EnumEntries<E>, AbstractList<E>(), Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        AbstractList.Companion.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        // A constant counts as found only if that same instance sits at its ordinal; otherwise the
        // result is -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: E): Int = indexOf(element)

    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    private fun writeReplace(): Any = EnumEntriesSerializer(entries)
}
