/*
 * Turns report rate values into text, with the function number picking the mode. Mode 0 formats a
 * whole TagRate and passes new instances in modes 1 and 2 to Helpers.formatRates as its value
 * formatters.
 */
package tripreport

import app.util.helpers.Helpers
import app.units2.PairFormatter

import pl.taltaza.motolog.common.model.report.TagRate
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class RateFormatFunction(
    private val presenter: TripReportEditPresenter,
    private val vehicle: Vehicle,
    private val function: Int
) :
    Function1<Any, String> {

    override fun invoke(p1: Any): String {
        val p = presenter
        val v = vehicle
        return when (function) {
            0 -> {
                p1 as TagRate
                val tags = p1.tags.values
                // Tag names are joined with ", ", and a TagRate with no tags is labelled "-". For
                // example, tags Work and Client give "Work, Client:\n" ahead of the rates.
                val tagNames = tags.joinToString(", ") { it }
                    .takeIf { it.isNotEmpty() }
                    ?: "-"
                tagNames + ":\n" + Helpers.formatRates(
                    p1.rates,
                    p.utils.getDistanceUnitName(), RateFormatFunction(p, v, 1),
                    RateFormatFunction(p, v, 2), PairFormatter(p, 1)
                )
            }

            1 -> {
                // A rate per distance is first converted to the preferred distance unit, then
                // printed with the precise format for the vehicle's currency.
                p1 as Double
                with(p.currencyFormatProvider.preciseCurrencyFormatFor(v.currencyIsoSymbol)) {
                    format(p.utils.toPreferredDistanceRaw(p1))
                }
            }

            else -> {
                p1 as Double
                with(p.currencyFormatProvider.currencyFormatFor(v.currencyIsoSymbol)) {
                    format(p1)
                }
            }
        }
    }

}
