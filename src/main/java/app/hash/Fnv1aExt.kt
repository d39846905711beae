package app.hash

/** FNV-1a 32-bit hash of this string's UTF-16 chars (see [Fnv1Hash.fnv1a32]). */
fun String.fnv1a(): Int = Fnv1Hash.fnv1a32(this)

/** FNV-1a 32-bit hash of this string's UTF-16 chars (see [Fnv1Hash.fnv1a32]). */
fun String.fnv1a32Hash(): Int = Fnv1Hash.fnv1a32(this)
