/*
 * Holds a currency's fraction digits and display symbol, either given directly or looked up from
 * an ISO code.
 */
package app.currency

import app.bill3.BillDetailMapper
import java.util.Currency

class CurrencyInfo {

    var fractionDigits: Int = 0
    var currencySymbol: String = ""

    constructor(fractionDigits: Int, currencySymbol: String) {
        this.fractionDigits = fractionDigits
        this.currencySymbol = currencySymbol
    }

    constructor(decimalSymbols: BillDetailMapper, inputCurrencyIsoSymbol:String) {
        try {
            val currency = Currency.getInstance(inputCurrencyIsoSymbol)
            fractionDigits = currency.defaultFractionDigits
            // This changes the mapper's decimalSymbols in place, and the symbol is read afterwards
            // so it matches the new currency.
            decimalSymbols.decimalSymbols.currency = currency
            currencySymbol = decimalSymbols.decimalSymbols.currencySymbol
        } catch (e: Exception) {
            // An unknown or malformed code makes getInstance throw, so the result falls back to 2
            // digits with the raw input as the symbol.
            fractionDigits = 2
            currencySymbol = inputCurrencyIsoSymbol
        }
    }

}
