/*
 * Maps presenter results by kind. Kinds 0 and 4 push values into presenter subjects. Kind 1
 * chooses a formatted stat stream from a stat and a currency. Kind 2 turns a fuel type symbol into
 * a list of unit items. The remaining kinds turn doubles and strings into display text through the
 * presenter.
 */
package app.fuel2

import items.MessageItem
import settings.FuelTypes.FuelType
import util.MappingFunction

class ResultMapper(@JvmField val presenter: FillEditPresenter, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as Long?
            presenter.tripTypeSubject.d(p1)
            Unit
        }
        1 -> {
            val (stat, currency) = p1 as Pair<CalculatedStat, String>
            // DISTANCE uses distanceSubject with StatValueFormatter kind 0 and MILEAGE uses
            // mileageSubject with kind 1, both formatting with the given currency.
            when (stat) {
                CalculatedStat.DISTANCE -> f5.G_2(presenter.distanceSubject, FunctionAdapter(StatValueFormatter(presenter, currency, 0), 20), 2)
                CalculatedStat.MILEAGE -> f5.G_2(presenter.mileageSubject, FunctionAdapter(StatValueFormatter(presenter, currency, 1), 22), 2)
            }
        }
        2 -> {
            p1 as String
            // Every quantity unit symbol of the fuel type's group passes through MappingFunction
            // and then FuelActionFunction kind 16, so the result holds one item per symbol.
            FuelType.create(p1).fuelTypeGroup.fuelQuantityUnitSymbols
                    .asSequence()
                    .map(MappingFunction(20))
                    .map(FuelActionFunction(presenter, 16))
                    .toList()
        }
        3 -> {
            p1 as Double
            presenter.formatTwoDecimals(p1)
        }
        4 -> {
            val list = p1 as List<*>?
            presenter.tankUnitSubject.d(if (list!!.isNotEmpty()) list else listOf(MessageItem(2131951924)))
            Unit
        }
        5 -> {
            // Kind 5 formats a double to two decimals in the same way as kind 3.
            p1 as Double
            presenter.formatTwoDecimals(p1)
        }
        6 -> {
            p1 as String
            presenter.unitLabel(p1)
        }
        else -> {
            // Kind 6 and every other kind map a string to its unit label in the same way.
            p1 as String
            presenter.unitLabel(p1)
        }
    }
}
