package app.fuel2

import java.util.Locale
import app.changelog.formatLocalizedDouble

/**
 * A currency entry with its exchange rate.
 *
 * @param isoCode ISO currency code
 * @param rate exchange rate
 * @param timestamp timestamp of [rate]
 * @param displayText text shown for the entry
 */
data class CurrencyItem(
        val isoCode: String,
        val rate: Double,
        val timestamp: Long = 0,
        val displayText: String = if (rate == 1.0) isoCode else "$isoCode @ ${formatLocalizedDouble("1", rate)}"
) {

    /**
     * Lowercased once with the default locale at construction. A later locale change does not
     * update it.
     */
    val searchText = displayText.lowercase(Locale.getDefault())

    /** Returns the currency code only. */
    override fun toString() = isoCode
}
