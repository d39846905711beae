/*
 * Formats a Double amount for a currency code: with useLocale it goes through the presenter's
 * formatQuantity, otherwise through the currency format provider for that code.
 */
package app.fuel2

import io.reactivex.rxjava3.functions.BiFunction

class NumberFormatter(val useLocale: Boolean, val screen: FillPresenter, val kind: Int) : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val t2 = t2 as String
        val t1 = t1 as Double
        val useLocale = useLocale
        val screen = screen
        if (useLocale) return FillPresenter.formatQuantity(screen, t1, t2)
        val format = screen.currencyFormatProvider.forCurrency(t2).format(t1)
        return format
    }
}
