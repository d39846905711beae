/*
 * Turns a FiscalRate into label text, using the rate's position in rates to find where its range
 * ends. Mode 0 gives a bullet range line, followed either by one line for every rate up to this
 * one (produced by a nested labeler in mode 1) or, when ignorePrev is set, a single line starting
 * at 0. Any other mode gives only one indented line.
 */
package app.report

import pl.taltaza.motolog.common.model.report.FiscalRate
import tripreport.AmountSumFormatter
import tripreport.CurrencyFormatter

class FiscalRateLabeler(
    val amountFormatter: AmountSumFormatter,
    val rates: ArrayList<FiscalRate>,
    val unitSymbol: String,
    val rateFormatter: CurrencyFormatter,
    val extraFormatter: CurrencyFormatter,
    val mode: Int
) : (FiscalRate) -> String {
    override fun invoke(rate: FiscalRate): String {
        return when (mode) {
            0 -> {
                val from = rate.d.let {
                    // A threshold of 0 is written as a plain "0" and does not go through the
                    // amount formatter.
                    if (it == 0L) "0" else amountFormatter(it.toDouble(), 1)
                }
                // The range ends at the next rate's d, or at "∞" after the last rate; with
                // thresholds 0 and 1000 the first rate reads "0..1000" plus the unit. indexOf
                // finds the first equal element.
                val to = rates.getOrNull(rates.indexOf(rate) + 1)?.let { nextRate ->
                    "${amountFormatter(nextRate.d.toDouble(), 0)}$unitSymbol"
                } ?: "\u221e$unitSymbol"
                val rangeText = "• $from..$to"
                val rateText = if (rate.ignorePrev.not()) {
                    // This keeps the prefix of rates up to and including this rate, which lists
                    // every earlier band under the header.
                    rates.takeWhile { rates.indexOf(it) <= rates.indexOf(rate) }
                        .joinToString(separator = "\n", transform = FiscalRateLabeler(amountFormatter, rates, unitSymbol, rateFormatter, extraFormatter, 1))
                } else {
                    val toUp = rates.getOrNull(rates.indexOf(rate) + 1)?.let { nextRate ->
                        "${amountFormatter(nextRate.d.toDouble(), 0)}$unitSymbol"
                    } ?: "\u221e$unitSymbol"
                    val rateText = rateFormatter(rate.r) + "/" + unitSymbol
                    // The extra amount is shown as " (+…)" only when con is above zero.
                    val extraText = rate.con.takeIf { it > 0.0 }?.let { " (+${extraFormatter(it)})" }.orEmpty()
                    "     0..$toUp - $rateText$extraText"
                }
                "$rangeText\n$rateText"
            }
            else -> {
                val from = rate.d.let {
                    if (it == 0L) "0" else amountFormatter(it.toDouble(), 1)
                }
                val to = rates.getOrNull(rates.indexOf(rate) + 1)?.let { nextRate ->
                    "${amountFormatter(nextRate.d.toDouble(), 0)}$unitSymbol"
                } ?: "\u221e$unitSymbol"
                val rateText = rateFormatter(rate.r) + "/" + unitSymbol
                val extraText = rate.con.takeIf { it > 0.0 }?.let { " (+${extraFormatter(it)})" }.orEmpty()
                "     $from..$to - $rateText$extraText"
            }
        }
    }

}
