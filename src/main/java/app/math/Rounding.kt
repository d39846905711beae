package app.math

/** Rounding to a number of decimal places, as the fill form's trip type split shows its shares. */
object Rounding {
    /** [value] rounded half up to [places] decimal places: 12.345 to 1 place gives 12.3, 0.05 gives 0.1. */
    @JvmStatic
    fun round(value: Double, places: Int): Double =
        java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP).toDouble()
}
