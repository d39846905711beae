/*
 * Runs one of two trip list actions on the presenter, chosen by kind: kind 0 toggles a trip filter
 * and stores it, and any other kind builds a trip report for a vehicle.
 */
package app.report.trip

import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripFilterHandler(
    private val presenter: TripListPresenter,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val filter = p as TripFilter
                filter.enabled = !filter.enabled
                // The selected vehicle id is reset to 0 before the toggled filter is written back
                // under FILTER_KEY.
                val i: Int? = 0
                presenter.setSelectedVehicleId(i)
                presenter.rxPref.tripFilterPref(TripListPresenter.FILTER_KEY).set(filter)
                return Unit
            }
            else -> {
                val vehicle = p as Vehicle
                // Passes a kind 9 CallbackDispatcher around a kind 12 TripViewDispatcher for this
                // presenter and vehicle.
                return presenter.tripReportDefDao.createTripReport(vehicle).H(CallbackDispatcher(TripViewDispatcher(12, presenter, vehicle), 9))
            }
        }
    }

}
