package app.vehicle.list

import io.reactivex.Observable
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** The vehicle list rows' presenter: the clicks and requests the rows send, and the vehicle choice. */
interface LabeledRow : FeatureSetPlanGroup {
    val itemClicks: Observable<Any>
    val shareRequests: Observable<Any>
    val itemLongClicks: Observable<Any>
    val deleteRequests: Observable<Any>
    val editRequests: Observable<Any>
    val addRequests: Observable<Any>
    val reportRequests: Observable<Any>
    val openRequests: Observable<Any>

    fun onVehicleSelected(vehicle: Vehicle)
}
