/*
 * Hands out per-currency formatting objects, each built once per ISO code and kept in its own map
 * for the life of the cache. Every format resolves its Currency through currencyFor, so an
 * unrecognised code formats in the locale's currency, or in US dollars.
 */
package pl.taltaza.motolog.app.ui.common

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

class CurrencyFormatCache @Inject constructor(
    private val locale: Locale
) {

    private val currencies = mutableMapOf<String, Currency>()
    private val decimalFormats = mutableMapOf<String, DecimalFormat>()

    private val rawFormats = mutableMapOf<String, DecimalFormat>()
    private val preciseCurrencyFormats = mutableMapOf<String, java.text.Format>()

    private val currencyFormats = mutableMapOf<String, java.text.Format>()
    private val roundedFormats = mutableMapOf<String, DecimalFormat>()

    /**
     * Returns currency for [isoCurrencyCode] ISO 4217 code, or as a fallback for user [locale] currency,
     * or as the last fallback (if [locale] also fails) returns USA currencey.
     */
    fun currencyFor(isoCurrencyCode: String) = currencies.getOrPut(isoCurrencyCode) {
        // The fallback is cached under the requested code, so an unrecognised code keeps resolving
        // to the fallback without another lookup.
        try {
            Currency.getInstance(isoCurrencyCode)
        } catch (e: Exception) {
            try {
                Currency.getInstance(locale)
            } catch (e: Exception) {
                Currency.getInstance(Locale.US)
            }
        }
    }

    fun decimalFormatFor(isoCurrencyCode: String) = decimalFormats.getOrPut(isoCurrencyCode) {
        // The pattern has exactly the currency's default fraction digits and no symbol: 2 digits
        // gives "0.00", and 0 digits gives "0". Separators follow the JVM default locale, not
        // [locale].
        DecimalFormat(
            currencyFor(isoCurrencyCode).defaultFractionDigits.let { fractionDigits ->
                when {
                    fractionDigits == 0 -> "0"
                    else -> "0.${"0".repeat(fractionDigits)}"
                }
            }
        )
    }

    fun currencyFormatFor(isoCurrencyCode: String) = currencyFormats.getOrPut(isoCurrencyCode) {
        NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currencyFor(isoCurrencyCode)
        }
    }

    fun roundedDecimalFormatFor(isoCurrencyCode: String) = roundedFormats.getOrPut(isoCurrencyCode) {
        // Like decimalFormatFor, plus one optional digit: "0.#" for 0 digits and "0.00#" for 2. In
        // a two-digit currency, 3.125 shows "3.125" and 3.1 shows "3.10".
        DecimalFormat(
            currencyFor(isoCurrencyCode).defaultFractionDigits.let { fractionDigits ->
                when {
                    fractionDigits == 0 -> "0.${"#".repeat(1)}"
                    else -> {
                        val digitsStr = "0".repeat(fractionDigits)
                        "0.$digitsStr${"#".repeat(1)}"
                    }
                }
            }
        )
    }

    fun preciseCurrencyFormatFor(isoCurrencyCode: String) = preciseCurrencyFormats.getOrPut(isoCurrencyCode) {
        NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currencyFor(isoCurrencyCode)
            // This must come after setting the currency, which resets the fraction digits to the
            // currency's default. A two-digit currency then allows up to 6.
            maximumFractionDigits = maximumFractionDigits + 4
        }
    }
}
