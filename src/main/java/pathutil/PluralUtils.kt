package pathutil

/** The quantity that picks a plural string for a count. */
object PluralUtils {
    @JvmStatic
    fun toQuantity(count: Long): Int = count.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
}
