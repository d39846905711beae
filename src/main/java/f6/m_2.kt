/*
 * Describes a primitive type by name and kind alone. It reports zero elements, d and e throw
 * IllegalStateException through error, and equality and hash use only the name and kind.
 */
package f6

class m_2(@JvmField val a: String,
          kind: d6.a_2) : d6.b {

    @JvmField
    val b: d6.a_2 = kind

    override fun a(): String = a

    override fun c(): Int = 0

    override fun d(i: Int): String {
        error("Primitive descriptor does not have elements")
    }
    override fun e(i: Int): d6.b {
        error("Primitive descriptor does not have elements")
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is m_2) return false
        if (a != other.a) return false
        if (b != other.b) return false
        return true
    }

    override fun getKind(): d6.c_2 = b

    override fun hashCode(): Int = b.hashCode() * 31 + a.hashCode()

    override fun toString(): String = "PrimitiveDescriptor($a)"
}
