/*
 * Reads comma-or-dot decimal text and formats doubles, falling back on failure.
 */
package app.changelog

/**
 * Unparsable text gives 1.0, not zero: "2,5" gives 2.5, "abc" gives 1.0.
 */
inline fun String.parseLocalizedDouble(): Double = try {
    this.replace(',', '.')
        .toDoubleOrNull() ?: 1.0
} catch (e: Exception) {
    1.0
}

inline fun formatLocalizedDouble(default: String, value: Double) = try {
    Formatters.DECIMAL_FORMAT.format(value)
} catch (e: Exception) {
    default
}
