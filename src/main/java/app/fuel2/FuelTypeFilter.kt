/*
 * Returns a new list, in the original order, without every fuel type whose symbol equals the given
 * one.
 */
package app.fuel2

import app.fuel.FuelCategories
import io.reactivex.functions.BiFunction

class FuelTypeFilter : BiFunction<Any, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any): Any {
        val symbol = t2 as String
        return (t1 as List<FuelCategories.FuelType>).filter { it.fuelTypeSymbol != symbol }
    }
}
