/*
 * Describes a structured type named a with c elements. Element names are registered in order
 * through f, and a name-to-position map is built once the last one arrives. Element descriptors
 * come lazily from b.a(). Equality and the cached hash both use the name, j, and each element
 * descriptor's name and kind.
 */
package f6

open class l_2(@JvmField val a: String,
               @JvmField val b: d,
               @JvmField val c: Int) : d6.b, c_2 {

    /**
     * Holds the last filled position. Starting at -1 makes the first call to f write index 0.
     */
    @JvmField
    var d_3 = -1
    @JvmField
    val e = Array(c) { "[UNINITIALIZED]" }
    @JvmField
    val f = arrayOfNulls<List<*>>(c)
    @JvmField
    val g = BooleanArray(c)

    @JvmField
    var h: Map<String, Int> = emptyMap()

    @JvmField
    val i = lazy(LazyThreadSafetyMode.PUBLICATION) { b.a() }

    @JvmField
    val j = lazy(LazyThreadSafetyMode.PUBLICATION) {
        val list = ArrayList<d6.b>(0)
        (if (list.isEmpty()) null else list)?.toTypedArray() ?: j_2.a
    }

    // Combines the name, the type parameters and the element names and kinds.
    @JvmField
    val k = lazy(LazyThreadSafetyMode.PUBLICATION) {
        val typeParams = j.value
        var namesHash = 1
        for (index in 0 until c()) {
            namesHash = namesHash * 31 + e(index).a().hashCode()
        }
        var kindsHash = 1
        for (index in 0 until c()) {
            kindsHash = kindsHash * 31 + e(index).getKind().hashCode()
        }
        ((a().hashCode() * 31 + typeParams.contentHashCode()) * 31 + namesHash) * 31 + kindsHash
    }

    final override fun a(): String = a

    final override fun b(): Set<String> = h.keys

    final override fun c(): Int = c

    final override fun d(index: Int): String = e[index]

    final override fun e(index: Int): d6.b = i.value[index].b()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is l_2) return false
        if (a != other.a()) return false
        if (!j.value.contentEquals(other.j.value)) return false
        if (other.c() != c) return false
        for (index in 0 until c) {
            if (e(index).a() != other.e(index).a()) return false
            if (e(index).getKind() != other.e(index).getKind()) return false
        }
        return true
    }

    /**
     * Each call takes the next position, and more than c calls overrun the arrays. With c = 2,
     * f("x") then f("y") builds h = {x=0, y=1}. A repeated name keeps its last position, and b()
     * stays empty until the final call.
     */
    fun f(s: String) {
        val index = ++d_3
        e[index] = s
        g[index] = true
        f[index] = null

        if (index == c - 1) {
            val map = HashMap<String, Int>()
            for (position in e.indices) {
                map[e[position]] = position
            }
            h = map
        }
    }

    final override fun getKind(): d6.c_2 = d6.d.a_2

    override fun hashCode(): Int {
        return k.value
    }

    /**
     * A type named "P" with elements "x" and "y" prints as "P(x, y)", and any unfilled position
     * prints "[UNINITIALIZED]".
     */
    final override fun toString(): String =
            (0 until c)
                    .joinToString(", ", "$a(", ")") { index -> d(index) }
}
