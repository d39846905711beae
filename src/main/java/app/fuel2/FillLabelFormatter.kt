/*
 * Kinds 0 and 1 take a Double and format it with host.formatTwoDecimals, while kind 5 and any
 * other kind take a String. Each of these returns "" when the text is empty, else "label: value
 * unit". Kinds 2 to 4 act alike: they store unit for the fuel type's group and return Unit.
 */
package app.fuel2

import app.fuel.FuelCategories
import pl.taltaza.motolog.app.R

// Builds the labelled text for a fill-up value or stores the quantity unit of a fuel type group, depending on kind.
class FillLabelFormatter(private val host: FillPresenter, private val unit: String, private val kind: Int) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        val host = this.host
        val unit = this.unit
        return when (kind) {
            0 -> {
                val mileage = value as Double
                // formatTwoDecimals runs twice, once for the empty check and once for the text.
                host.formatTwoDecimals(mileage).takeIf { it.isNotEmpty() }
                    ?.let { "${host.context.getString(R.string.snackbar_mpg_value_description)}: ${host.formatTwoDecimals(mileage)} $unit" } ?: ""
            }
            1 -> {
                val distance = value as Double
                host.formatTwoDecimals(distance).takeIf { it.isNotEmpty() }
                    ?.let { "${host.context.getString(R.string.snackbar_l100_value_description)}: ${host.formatTwoDecimals(distance)} $unit" } ?: ""
            }
            2 -> {
                val fuelTypeGroup = FuelCategories.FuelType.fromValue(value as String).fuelTypeGroup
                // The unit is stored per fuel type group, so all fuel types in one group share it.
                host.rxPref.unitPreference(fuelTypeGroup).set(unit)
                Unit
            }
            3 -> {
                val fuelTypeGroup = FuelCategories.FuelType.fromValue(value as String).fuelTypeGroup
                host.rxPref.unitPreference(fuelTypeGroup).set(unit)
                Unit
            }
            4 -> {
                val fuelTypeGroup = FuelCategories.FuelType.fromValue(value as String).fuelTypeGroup
                host.rxPref.unitPreference(fuelTypeGroup).set(unit)
                Unit
            }
            5 -> {
                val priceTotal = value as String
                // The string is put in as given, with no number formatting.
                priceTotal.takeIf { it.isNotEmpty() }?.let {
                    "${host.context.getString(R.string.snackbar_oil_size_label)}: $it $unit"
                } ?: ""
            }
            else -> {
                val quantity = value as String
                quantity.takeIf { it.isNotEmpty() }
                    ?.let { "${host.context.getString(R.string.snackbar_pricePerLiter_value_description)}: $it ${host.context.getString(FuelCategories.FuelQuantityUnit.fromValue(unit).prettyLongResourceId)}" } ?: ""
            }
        }
    }
}
