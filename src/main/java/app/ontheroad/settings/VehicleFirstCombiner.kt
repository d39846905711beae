/*
 * Returns the first value cast to Vehicle, ignoring the second.
 */
package app.ontheroad.settings

import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleFirstCombiner : io.reactivex.functions.BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any = t1 as Vehicle
}
