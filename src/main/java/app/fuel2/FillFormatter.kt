/*
 * Supplies Rx combiner functions for the fill-up edit presenter, each casting its Any arguments.
 * The four-argument function builds a SplitInfo from two readings and a percentage. The
 * five-argument one publishes a total cost to totalCost. The two-argument one builds a labelled
 * quantity or currency string. The three-argument one either pushes station display state into
 * presenter subjects or builds a sorted GasStationItem list. kind picks the branch only in the
 * two- and three-argument functions.
 */
package app.fuel2

import app.consumers.LocationDistance
import app.math.Rounding
import app.ui.gasstation.GasStationItem
import app.util.helpers.Helpers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Currency
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter as FillPresenter

class FillFormatter(val screen: FillPresenter, val kind: Int) :
    Function4<Any, Any, Any, Any, Any>,
    BiFunction<Any, Any, Any>,
    Function3<Any, Any, Any, Any>,
    Function5<Any, Any, Any, Any, Any, Any> {

    /**
     * Splits the difference of the first two values by the given percentage.
     */
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        val vehicle = t4 as Vehicle
        val previous = t3 as Double
        val percent = t2 as Long
        val current = t1 as Double
        val split = FillPresenter.SplitInfo()
        // A current value of 0.0 counts as no reading, so no negative difference is built from it;
        // a current below previous still gives a negative difference and lands in the zero branch.
        val difference = if (current == 0.0) 0.0 else current - previous
        val unit = Helpers.unitSuffix(screen.context, vehicle)
        if (difference > 0.0) {
            val rest = (100 - percent).toDouble()
            val hundred = 100.0
            // Example: current 1500.0, previous 1200.0 and percent 30 give difference 300.0, with
            // shares of about 210 and 90 before Rounding.round with 1. The total is written
            // unrounded as 300.0 plus the unit.
            val firstShare = Rounding.round(rest / hundred * difference, 1)
            val secondShare = Rounding.round(percent / hundred * difference, 1)
            split.firstShare = "$firstShare$unit"
            split.total = "$difference$unit"
            split.secondShare = "$secondShare$unit"
        } else {
            split.firstShare = "0$unit"
            split.total = "0$unit"
            split.secondShare = "0$unit"
        }
        // The percent labels are set in both branches, so a zero split still shows, for example,
        // 70% and 30%.
        split.firstPercent = "${100 - percent}%"
        split.secondPercent = "$percent%"
        return split
    }

    override fun apply(t1: Any, t2: Any): Any {
        return when (kind) {
            1 -> {
                // Kind 1 formats a quantity with its unit label; every other kind treats t2 as a
                // currency code.
                formatQuantityWithLabel(screen, (t1 as Double), (t2 as String))
            }
            else -> {
                formatCurrencyWithLabel(screen, (t1 as Double), (t2 as String))
            }
        }
    }

    /**
     * Publishes the sum of the first [t5] of the three values multiplied by [t4].
     */
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any, t5: Any): Any {
        val count: Int = t5 as Int
        val factor: Double = t4 as Double
        val third: Double = t3 as Double
        val second: Double = t2 as Double
        val first: Double = t1 as Double
        // take keeps the first count values. For example, count 2 with values 40.0, 20.0 and 10.0
        // and factor 6.5 publishes 6.5 × 60.0 = 390.0. A count above 3 keeps all three values, and
        // a negative count makes take throw.
        val list = listOf(first, second, third).take(count)
        val total = factor * list.sumOf { it }
        screen.totalCost.onNext(total)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        return when (kind) {
            3 -> {
                val hasPermission = t3 as Boolean
                val isEditMode = t2 as Boolean
                val station = t1 as GasStationItem
                // Real stations show distance, description and title. Placeholders hide both
                // detail rows and pick a title by checking, in this order, not editing, no
                // permission, then NO_STATION_NEARBY.
                if (station !in FillPresenter.STATION_PLACEHOLDERS) {
                    val label = station.label.orEmpty()
                    // An empty label, or one starting with "0 ", hides the distance row.
                    if (label.length == 0 || label.startsWith("0 ")) {
                        screen.distanceVisible.onNext(false)
                    } else {
                        screen.distanceVisible.onNext(true)
                        screen.distanceText.onNext(label)
                    }
                    val location = station.location
                    val prop = station.prop
                    // The alias description wins over the location's own one when it is not empty
                    val description = prop?.aliasDesc?.takeIf { it.length > 0 } ?: location.desc
                    if (description.length == 0) {
                        screen.descriptionVisible.onNext(false)
                    } else {
                        screen.descriptionVisible.onNext(true)
                        screen.descriptionText.onNext(description)
                    }
                    screen.stationTitle.onNext(station.title())
                } else if (!isEditMode) {
                    screen.distanceVisible.onNext(false)
                    screen.descriptionVisible.onNext(false)
                    screen.stationTitle.onNext(screen.context.getString(2131952347))
                } else if (!hasPermission) {
                    screen.distanceVisible.onNext(false)
                    screen.descriptionVisible.onNext(false)
                    screen.stationTitle.onNext(screen.context.getString(2131952084))
                } else if (station == FillPresenter.NO_STATION_NEARBY) {
                    screen.distanceVisible.onNext(false)
                    screen.descriptionVisible.onNext(false)
                    screen.stationTitle.onNext(screen.context.getString(2131951925))
                } else {
                    screen.distanceVisible.onNext(false)
                    screen.descriptionVisible.onNext(false)
                    screen.stationTitle.onNext(screen.context.getString(2131951841))
                }
                // The returned object carries no data; the work is done through the subjects
                // above.
                Any()
            }
            else -> {
                val distanceCalcResult = t3 as List<LocationDistance>
                val props = t2 as Map<*, *>
                val items = t1 as List<LocationDistance>
                (items + distanceCalcResult).sortedWith(FillPresenter.DistanceComparator()).map { result ->
                    val location: TorraTro = result.location
                    val distance = screen.utils.formatDistanceMetricOrImperial(result.distance.toLong())
                    val prop = props[result.location.id] as TorraTroProp?
                    GasStationItem(distance, location, prop)
                }
            }
        }
    }

    private fun formatCurrencyWithLabel(
        screen: FillPresenter,
        amount: Double,
        currencyCode: String
    ): String {
        val prefix = screen.context.getString(2131952744)
        val formattedAmount = FillPresenter.formatQuantity(screen, amount, currencyCode)
        val symbols = screen.currencySymbols
        // Currency.getInstance throws for a code that is not a known ISO 4217 code, and the text
        // then ends with the raw code instead of a symbol. The shared currencySymbols object keeps
        // the last currency set on it.
        val currencySymbol = try {
            symbols.currency = Currency.getInstance(currencyCode)
            symbols.currencySymbol
        } catch (e: Exception) {
            currencyCode
        }
        return "$prefix: $formattedAmount $currencySymbol"
    }

    private fun formatQuantityWithLabel(
        screen: FillPresenter,
        quantity: Double,
        quantityLabel: String
    ): String {
        val prefix = screen.context.getString(2131951927)
        // The provider is asked for two fraction digits; the result reads prefix, colon, quantity,
        // then label.
        val formattedQuantity = screen.decimalFormatProvider.withFractionDigits(2).format(quantity)
        return "$prefix: $formattedQuantity $quantityLabel"
    }
}
