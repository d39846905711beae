/*
 * Formats chart axis values in one of two modes fixed at construction: a DecimalFormat with a
 * chosen number of decimal places, or a caller-supplied function from Float to String.
 */
package chart.axis

import functions.Function1
import components.AxisSettings
import java.text.DecimalFormat

class DecimalAxisFormatter : AxisFormatter {

    val mode: Int
    var formatter: Any? = null

    constructor(decimalPlaces: Int) : super() {
        mode = 0
        setDecimalPlaces(decimalPlaces)
    }

    constructor(formatter: Function1<Float, String>) {
        mode = 1
        this.formatter = formatter
    }

    /**
     * For 2 places the suffix is ".00", giving "###,###,###,##0.00". Zero or negative places add
     * no decimal point.
     */
    fun setDecimalPlaces(decimalPlaces: Int) {
        val sb = StringBuffer()
        (0 until decimalPlaces).forEachIndexed { index, _ ->
            if (index == 0) sb.append(".")
            sb.append("0")
        }
        formatter = DecimalFormat("###,###,###,##0$sb")
    }

    override fun getFormattedValue(value: Float, axis: AxisSettings): String =
        when (mode) {
            1 -> (formatter as Function1<Float, String>).invoke(value)
            else -> super.getFormattedValue(value, axis)
        }

    override fun formatValue(value: Float): String =
        when (mode) {
            // Mode 1 leaves formatValue to the superclass, so the supplied function affects only
            // getFormattedValue.
            0 -> (formatter as DecimalFormat).format(value.toDouble())
            else -> super.formatValue(value)
        }
}
