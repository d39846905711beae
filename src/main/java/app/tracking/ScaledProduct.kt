package app.tracking

import kotlin.math.roundToLong

// Multiplies the value by the factor and rounds the product
class ScaledProduct : io.reactivex.functions.BiFunction<Double, Float, Any> {
    /**
     * The Float factor is widened to Double before multiplying.
     */
    override fun apply(t1: Double, t2: Float): Any = (t1 * t2).roundToLong()
}
