/*
 * Wraps a descriptor as its nullable form: the name gains "?", while element count, names,
 * descriptors and kind come from the wrapped descriptor. Equality and hash depend only on the
 * wrapped descriptor.
 */
package f6

internal class n_2(original: d6.b) : d6.b, c_2 {

    @JvmField
    val a: d6.b = original

    @JvmField
    val b = original.a() + "?"

    /**
     * Reuses a c_2 descriptor's name set, which for l_2 is h.keys as it stands at this moment;
     * otherwise it collects the names from d.
     */
    @JvmField
    val c: Set<String> =
            if (original is c_2) original.b()
            else {
                val n = original.c()
                val set = HashSet<String>(n)
                for (i in 0 until n) {
                    set.add(original.d(i))
                }
                set
            }

    override fun a(): String = b

    override fun b(): Set<String> = c

    override fun c(): Int = a.c()

    override fun d(i: Int): String = a.d(i)
    override fun e(i: Int): d6.b = a.e(i)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is n_2) return false
        if (a != other.a) return false
        return true
    }

    override fun getKind(): d6.c_2 = a.getKind()

    override fun hashCode(): Int = a.hashCode() * 31

    override fun toString(): String = "$a?"
}
