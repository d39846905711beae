/*
 * Builds field a once through e(p_2.b, vSerializer.b()) and returns it from b().
 */
package f6

class f(kSerializer: p_2, vSerializer: c6.a_2<*>) : a_2(0) {

    @JvmField
    val a = e(p_2.b, vSerializer.b())

    override fun b(): d6.b = a
}
