/*
 * Returns a new list, in the original order, without every fuel type whose symbol equals either of
 * the two given symbols.
 */
package app.fuel2

import app.fuel.FuelCategories
import io.reactivex.functions.Function3

class FuelTypeExclusionFilter : Function3<Any, Any, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val third = t3 as String
        val second = t2 as String
        return (t1 as List<FuelCategories.FuelType>).filter { it.fuelTypeSymbol != second && it.fuelTypeSymbol != third }
    }
}
