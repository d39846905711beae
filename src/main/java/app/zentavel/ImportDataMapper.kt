/*
 * Turns import-screen values into presenter calls or spinner entries, chosen by kind. Kind 0
 * clears the loading flag, 1 passes a string to processImportData, 2 expands a fuel type into its
 * group's labeled quantity units by reusing kind 3, and any other kind labels one unit.
 */
package app.zentavel

import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.fuel2.LabeledValue

class ImportDataMapper(private val presenter: ImportViewModel,
                       private val kind: Int)
    : (Any?) -> Any {

    override fun invoke(p1: Any?): Any =
        when (kind) {
            0 -> {
                // The Boolean is only type-checked, and false is pushed whatever it holds.
                p1 as Boolean
                presenter.loadingSubject.onNext(false)
            }
            1 -> {
                p1 as String
                presenter.processImportData(p1)
            }
            2 -> {
                p1 as FuelType
                p1.fuelTypeGroup
                    .fuelQuantityUnitSymbols
                    .asSequence()
                    .map { FuelQuantityUnit.getBySymbol(it) }
                    .map(ImportDataMapper(presenter, 3))
                    .toList()
            }
            else -> {

                p1 as FuelQuantityUnit

                // The localized short unit name is used for both labels.
                val units = presenter.context.getString(p1.shortResourceId)
                LabeledValue(p1, units, units)
            }
        }
}
