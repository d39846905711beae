/*
 * Returns at most the first n characters: "abc".take(2) is "ab", take(5) is "abc", and a negative
 * n throws.
 */
package app.text

public fun String.take(n: Int): String {
    if (n < 0) {
        throw IllegalArgumentException("Requested character count $n is less than zero.".toString())
    }
    val m = this.length
    return this.substring(0, if (n > m) m else n)
}
