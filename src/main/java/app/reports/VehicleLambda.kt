package app.reports

import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** Pairs the vehicle with each of its trip report definitions (every kind does the same). */
class VehicleLambda(private val vehicle: Vehicle, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Pair(vehicle, p1 as TripReportDef)
}
