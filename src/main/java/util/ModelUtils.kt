package util

import hash.fnv1a64

/** The key a tag is stored under in a model's tag map: the FNV-1a 64 hash of its name. */
fun formatTagName(tagName: String): String = tagName.fnv1a64().toString()

/** A new mutable map holding the same entries, so the copy can change without touching the original. */
val <K, V> Map<K, V>.copy: MutableMap<K, V>
    get() = LinkedHashMap(this)

/** [formatTagName] as an extension of the tag name. */
@JvmName("formatTagNameOf")
fun String.formatTagName(): String = formatTagName(this)
