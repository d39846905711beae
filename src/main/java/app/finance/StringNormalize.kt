package app.finance

import java.text.Normalizer

/** The text in Unicode's composed form (ReportBuilder's period titles). */
fun String.normalize(): String = Normalizer.normalize(this, Normalizer.Form.NFC)
