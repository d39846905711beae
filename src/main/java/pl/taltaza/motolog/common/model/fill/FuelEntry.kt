/*
 * Holds one fuel line of a fill: amount, unit, price, fuel type and the full and after-missed
 * flags.
 */
package pl.taltaza.motolog.common.model.fill

import pl.taltaza.motolog.common.dal.Model

data class FuelEntry(
    var quantity: Double = 0.0,
    var unit: String = "litres",
    var price: Double = 0.0,
    var fuelType: String = "pb",
    var full: Boolean = false,
    var afterMissed: Boolean = false,
    var tc: Double = 0.0
) : Model
