package app.util.helpers

/**
 * Decimal value of the text (a CSV field or typed input); a comma decimal separator is accepted, and
 * blank or unreadable text counts as 0.0.
 */
fun String.parseDoubleOrZero(): Double = trim().replace(',', '.').toDoubleOrNull() ?: 0.0
