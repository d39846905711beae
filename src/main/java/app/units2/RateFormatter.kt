/*
 * Formats tag rates for the preference screen, with the kind deciding what the input value is.
 * Kind 0 builds a label-plus-rates block from a TagRate. It passes new instances of kinds 1 and 2
 * into RateFormatting as the rate and price formatters.
 */
package app.units2

import app.mapping.ValueMapper
import app.rates.RateFormatting
import pl.taltaza.motolog.app.ui.preference.MainPreferenceFragment
import pl.taltaza.motolog.common.model.report.TagRate
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class RateFormatter(
    private val fragment: MainPreferenceFragment,
    private val vehicle: Vehicle,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val tagRate = p1 as TagRate
                val joinedTags = tagRate.tags.values.joinToString(", ", transform = ValueMapper(14))
                // An empty joined string becomes "-", so a rate with no tags renders as "-:"
                // followed by a newline and the rates.
                val tagsLabel = if (joinedTags.length > 0) joinedTags else null
                return "${tagsLabel ?: "-"}:\n${
                    RateFormatting.formatRates(
                        tagRate.rates,
                        fragment.unitConverter.rateUnit(),
                        RateFormatter(fragment, vehicle, 1),
                        RateFormatter(fragment, vehicle, 2),
                        PairFormatter(fragment, 0)
                    )
                }"
            }
            1 -> {
                // Rate amounts go through convertRate before formatting, while prices in the else
                // branch are formatted without conversion. Both use the vehicle's currency symbol.
                val amount = p1 as Double
                val currencyFormatProvider = fragment.currencyFormatProvider
                return currencyFormatProvider.getRateFormat(vehicle.currencyIsoSymbol)
                    .format(fragment.unitConverter.convertRate(amount))
            }
            else -> {
                val price = p1 as Double
                val currencyFormatProvider = fragment.currencyFormatProvider
                return currencyFormatProvider.getPriceFormat(vehicle.currencyIsoSymbol).format(price)
            }
        }
    }
}
