package hash

import app.hash.Fnv1Hash

/** FNV-1a 64-bit hash of this string's UTF-16 chars (see [Fnv1Hash.fnv1a64]). */
fun String.fnv1a64(): Long = Fnv1Hash.fnv1a64(this)
