package pathutil

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Unit tables and conversions shared by the screens: distance units ("km", "mile", "m", "ft"),
 * time units of speeds ("s", "m" for minutes, "h"), the currency codes offered for a vehicle, and
 * rounding. Written from the callers.
 */
object FuelUnitConstants {

    /** Distance unit symbols; unitFactors holds how many of each one kilometre makes. */
    @JvmField
    val unitSymbols: Array<String> = arrayOf("km", "mile", "m", "ft")

    @JvmField
    val unitFactors: DoubleArray = doubleArrayOf(1.0, 0.621371192, 1000.0, 3280.839895)

    @JvmField
    val distanceSymbols: Array<String> = unitSymbols

    /** Unit to kilometres. */
    @JvmField
    val distanceFactorsA: DoubleArray = unitFactors.map { 1.0 / it }.toDoubleArray()

    /** Kilometres to unit. */
    @JvmField
    val distanceFactorsB: DoubleArray = unitFactors

    @JvmField
    val timeSymbols: Array<String> = arrayOf("s", "m", "h")

    /** Per second to per time unit. */
    @JvmField
    val timeFactorsA: DoubleArray = doubleArrayOf(1.0, 60.0, 3600.0)

    /** Per time unit to per second. */
    @JvmField
    val timeFactorsB: DoubleArray = timeFactorsA.map { 1.0 / it }.toDoubleArray()

    /** Fuel quantity units a vehicle can be set to, in the order of its spinner. */
    @JvmField
    val fuelUnits: Array<String> = arrayOf("litres", "us_gal", "uk_gal")

    /** ISO 4217 codes offered for a vehicle's currency, in the order of its spinner. */
    @JvmField
    val currencies: Array<String> = arrayOf(
        "USD", "EUR", "GBP", "PLN", "AED", "AFN", "ALL", "AMD", "ANG", "AOA", "ARS", "AUD", "AWG",
        "AZN", "BAM", "BBD", "BDT", "BGN", "BHD", "BIF", "BMD", "BND", "BOB", "BRL", "BSD", "BTN",
        "BWP", "BYN", "BZD", "CAD", "CDF", "CHF", "CLP", "CNY", "COP", "CRC", "CUP", "CVE", "CZK",
        "DJF", "DKK", "DOP", "DZD", "EGP", "ERN", "ETB", "FJD", "FKP", "GEL", "GHS", "GIP", "GMD",
        "GNF", "GTQ", "GYD", "HKD", "HNL", "HTG", "HUF", "IDR", "ILS", "INR", "IQD", "IRR", "ISK",
        "JMD", "JOD", "JPY", "KES", "KGS", "KHR", "KMF", "KPW", "KRW", "KWD", "KYD", "KZT", "LAK",
        "LBP", "LKR", "LRD", "LSL", "LYD", "MAD", "MDL", "MGA", "MKD", "MMK", "MNT", "MOP", "MRU",
        "MUR", "MVR", "MWK", "MXN", "MYR", "MZN", "NAD", "NGN", "NIO", "NOK", "NPR", "NZD", "OMR",
        "PAB", "PEN", "PGK", "PHP", "PKR", "PYG", "QAR", "RON", "RSD", "RUB", "RWF", "SAR", "SBD",
        "SCR", "SDG", "SEK", "SGD", "SHP", "SLE", "SOS", "SRD", "SSP", "STN", "SYP", "SZL", "THB",
        "TJS", "TMT", "TND", "TOP", "TRY", "TTD", "TWD", "TZS", "UAH", "UGX", "UYU", "UZS", "VES",
        "VND", "VUV", "WST", "XAF", "XCD", "XOF", "XPF", "YER", "ZAR", "ZMW", "ZWL"
    )

    // the other names the callers use for the same list
    @JvmField
    val currencyIsoCodes: Array<String> = currencies

    @JvmField
    val units: Array<String> = currencies

    @JvmField
    val UNITS: Array<String> = currencies

    /** value rounded half up to the given number of decimals. */
    @JvmStatic
    fun round(value: Double, decimals: Int): Double {
        if (value.isNaN() || value.isInfinite()) return value
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toDouble()
    }

    /** A distance between kilometres (metric) and miles. */
    @JvmStatic
    fun convert(value: Double, fromMetric: Boolean, toMetric: Boolean): Double = when {
        fromMetric == toMetric -> value
        fromMetric -> value * unitFactors[1]
        else -> value / unitFactors[1]
    }

    @JvmStatic
    fun distanceValue(value: Double, fromMetric: Boolean, toMetric: Boolean): Double =
        convert(value, fromMetric, toMetric)

    /** A distance between two unit symbols; an unknown symbol is taken as kilometres. */
    @JvmStatic
    fun convert(value: Double, fromSymbol: String?, toSymbol: String?): Double =
        convertPrecise(value, fromSymbol, toSymbol)

    @JvmStatic
    fun convertPrecise(value: Double, fromSymbol: String?, toSymbol: String?): Double {
        if (fromSymbol == toSymbol) return value
        return value / factorOf(fromSymbol) * factorOf(toSymbol)
    }

    private fun factorOf(symbol: String?): Double {
        val i = unitSymbols.indexOf(symbol)
        return if (i >= 0) unitFactors[i] else 1.0
    }
}
