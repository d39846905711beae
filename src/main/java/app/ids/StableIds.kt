package app.ids

import app.hash.Fnv1Hash

/** The stable row ids of the list items: the 64-bit FNV-1a hash of the item's key. */
object StableIds {
    fun of(key: String): Long = Fnv1Hash.fnv1a64(key)
}
