/*
 * Turns a freshly loaded trip list into the trip to show, and builds that trip's report. j keeps
 * presenter.visibleItems in step with the new list while holding a lock on that same list, and
 * decides whether the selected trip can still be shown or another id must be picked. p then turns
 * the chosen trip into a TripDet and overlays live figures when that trip is the one being
 * recorded. Both methods work through the presenter's shared state, not through state of their
 * own.
 */
package pl.taltaza.motolog.app.ui.trip.view

import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.report.trip.PreTripDet
import app.report.trip.TripReportFactory
import app.stats.OngoingTripData
import app.trip2.TripDet
import userroles.UserRole

class TripSelectionFunction(
    val presenter: TripViewModel,
    val vehicle: Vehicle
    ) : W4.f<String, List<Trip>, Trip>,
    W4.c_2<Trip, OngoingTripData, UserRole, TripDet> {
    /**
     * Returns the selected trip when it is in the new list, or a placeholder trip tied to this
     * vehicle when the list is empty. In any other case it hands another id to detailsState and
     * returns TripViewModel.ignoredTrip. The lock stops any other holder of it from seeing
     * visibleItems half replaced.
     */
    override fun j(selectedId: String, trips: List<Trip>): Trip =
        synchronized(presenter.visibleItems) {
            if (trips.isEmpty()) {
                presenter.visibleItems.clear()
                presenter.updateNavigationButtons(selectedId)
                return@synchronized Trip().apply { id = "NO_TRIP_TRIP_ID";vehicleId = vehicle.id }
            } else {
                // position of the selected id before the list is replaced
                val idxInAllTrips = presenter.visibleItems.indexOf(selectedId)
                val filtered = trips
                var trip: Trip? = null
                val ids = ArrayList<String>()
                for (t in filtered) {
                    ids.add(t.id)
                    // If ids repeat, the last matching trip wins, because the loop keeps
                    // overwriting trip.
                    if (selectedId == t.id) {
                        trip = t
                    }
                }
                presenter.visibleItems.clear()
                presenter.visibleItems.addAll(ids)
                if (trip != null) {
                    presenter.updateNavigationButtons(selectedId)
                    return@synchronized trip
                } else {
                    // selected trip is gone: switch to the id now at its old position, or to the last trip
                    val l = when {
                        // Example: old list [a, b, c] with b selected (index 1) and new list [a,
                        // c]: index 1 is in range, so c is chosen. With c selected (index 2) and
                        // new list [a, b], index 2 is out of range, so the last trip, b, is used.
                        // A selected id that was not in the old list gives -1 and also falls back
                        // to the last trip.
                        idxInAllTrips >= 0 && idxInAllTrips < presenter.visibleItems.size -> idxInAllTrips
                        else -> presenter.visibleItems.indexOf(filtered.last().id)
                    }
                    presenter.detailsState.d(presenter.visibleItems[l])
                }
            }
            // Reached only when the selected trip is gone; the empty and found cases return
            // earlier.
            TripViewModel.ignoredTrip
        }

    override fun p(
        tripToUse: Trip,
        ongoingTripData: OngoingTripData,
        userRole: UserRole
    ): TripDet {
        // Price units are read from preferences on every call. The distance unit and energy
        // consumption start at zero values.
        var tripDet = presenter.tripDetailProvider.createTripReport(
            vehicle,
            PreTripDet(
                tripToUse,
                tripTimeout = null,
                distanceUnit = TripReportFactory.DistanceUnit(0),
                priceUnitUpperB = presenter.tripDetailProvider.rxPref.prefSlotUpperB().get(),
                priceUnitUpperK = presenter.tripDetailProvider.rxPref.prefSlotUpperK().get(),
                priceUnitUpperL = presenter.tripDetailProvider.rxPref.prefSlotUpperL().get(),
                energyConsumption = 0.0
            ),
            userRole
        )
        // Only the trip being recorded right now gets its duration, distance, speeds and unit
        // replaced by the live values, and its average consumption cleared.
        if (ongoingTripData.running && tripDet.trip.id == ongoingTripData.tripId) {
            tripDet = tripDet.copy(
                tripDuration = ongoingTripData.duration,
                tripDriveDuration = ongoingTripData.driveDuration,
                distanceDuringTrip = ongoingTripData.distance,
                distanceUnit = ongoingTripData.distanceUnit,
                maxSpeed = ongoingTripData.maxSpeed,
                avgSpeed = ongoingTripData.avgSpeed,
                avgConsumption = null
            )
        }
        return tripDet
    }

}
