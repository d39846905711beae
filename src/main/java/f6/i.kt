/*
 * Wraps a p_2 serializer and reports n_2 over p_2.b, its nullable form, as the descriptor. Two
 * instances are equal only when both are exactly i and hold equal serializers.
 */
package f6

class i(serializer: p_2) : c6.a_2<Any?> {

    @JvmField
    val a: p_2 = serializer

    @JvmField
    val b = n_2(p_2.b)

    override fun b(): d6.b = b

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != i::class.java) return false
        val that = other as i
        if (a != that.a) return false
        return true
    }

    override fun hashCode(): Int = a.hashCode()
}
