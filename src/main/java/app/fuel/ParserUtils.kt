package app.fuel

import java.text.NumberFormat
import java.text.ParseException

/** Reads the numbers typed into the form fields. */
object ParserUtils {
    /** The number at the start of [text] in [format]; 0.0 when the text holds none. */
    @JvmStatic
    fun parseDouble(format: NumberFormat, text: String): Double = try {
        format.parse(text.trim())?.toDouble() ?: 0.0
    } catch (e: ParseException) {
        0.0
    }
}
