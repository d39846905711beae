package app.tracking

// Multiplies the value by the factor and rounds the product
class ScaledProduct : W4.c_2<Double, Float, Any> {
    /**
     * The Float factor is widened to Double before multiplying.
     */
    override fun j(t1: Double, t2: Float): Any = J5.b.a(t1 * t2)
}
