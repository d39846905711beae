package app.screen

/**
 * A record of the finances charts (FinancesDetExpense, FinancesDetFill, FinancesDetReim, FinancesDetRevenue): its
 * amount in its currency, its time and the string resource of its kind. Each kind names the time and the resource
 * one of two ways, both read here.
 */
abstract class FinanceEntry {
    abstract val amount: Double
    abstract val currencyCode: String?
    open val date: Long get() = timestamp
    open val timestamp: Long get() = date
    open val titleRes: Int get() = titleResId
    open val titleResId: Int get() = titleRes

    fun labelResId(): Int = titleRes
}
