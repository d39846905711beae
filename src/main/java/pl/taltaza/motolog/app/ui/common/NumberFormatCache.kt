/*
 * Caches DecimalFormats that use the locale's symbols, keyed by fraction-digit count and padding
 * style, plus separate US-symbol formats; all of them round half up.
 */
package pl.taltaza.motolog.app.ui.common

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject

class NumberFormatCache @Inject constructor(
    private val locale: Locale
) {

    private val intFormats = mutableMapOf<Pair<Int, Boolean>, DecimalFormat>()
    private val usFormats = mutableMapOf<Int, DecimalFormat>()

    fun decimalFormat(digitsAfterComma: Int, roundToZeros: Boolean = true): DecimalFormat {
        // With roundToZeros, every fraction digit is printed ("0.00" for 2). Otherwise trailing
        // zeros are dropped ("#.##"). 0 digits gives a bare "0" or "#", and a negative count
        // throws from repeat.
        val zeroOrHash = if (roundToZeros) "0" else "#"
        val digitsAfterDot = zeroOrHash.repeat(digitsAfterComma).let {
            if (it.isEmpty()) "" else {
                ".$it"
            }
        }
        val formatStr = "$zeroOrHash$digitsAfterDot"
        return intFormats.getOrPut(digitsAfterComma to roundToZeros) {
            DecimalFormat(formatStr, DecimalFormatSymbols(locale)).let {
                // HALF_UP replaces DecimalFormat's default half-even rounding, so 2.5 with 0
                // digits shows "3", not "2".
                it.roundingMode = RoundingMode.HALF_UP
                it
            }
        }
    }

    fun getFormat(digitsAfterComma: Int, roundToZeros: Boolean): DecimalFormat = decimalFormat(digitsAfterComma, roundToZeros)

    /** A format that always shows [digits] fraction digits (the fill form's quantity labels). */
    fun withFractionDigits(digits: Int): DecimalFormat = decimalFormat(digits)

    fun usDecimalFormat(digitsAfterComma: Int): DecimalFormat {
        return usFormats.getOrPut(digitsAfterComma) {
            val digitsAfterDot = "#".repeat(digitsAfterComma).let {
                if (it.isEmpty()) "" else {
                    ".$it"
                }
            }
            // US symbols keep the decimal separator a dot whatever the device locale. The "#"
            // digits drop trailing zeros, so 1.50 with 2 digits gives "1.5".
            DecimalFormat("#$digitsAfterDot", DecimalFormatSymbols.getInstance(Locale.US)).let {
                it.roundingMode = RoundingMode.HALF_UP
                it
            }
        }
    }
}
