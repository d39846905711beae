/*
 * Applies a new location id, with an optional station name and description, to one pause of a
 * trip. It first hands a MultiActionFunction with the same values, through DelegatingCallback kind
 * 9, to the trip's model stream. Then it writes the values into the pause directly and passes the
 * trip to the repository's save.
 */
package pl.taltaza.motolog.app.ui.trip.view

import app.fuel2.MultiActionFunction
import pl.taltaza.motolog.common.model.trip.Trip
import app.trip3.BaseTripRepository
import app.trip3.CombinedTripRepository
import app.trip2.TripDet

class PauseLocationUpdater(
    val presenter: TripViewModel,
    val tripHolder: TripDet,
    val pause: Trip.Pause
) : (String, String?, String?) -> Unit {

    override fun invoke(updatedTorraTroId: String, stationName: String?, description: String?) {
        (presenter.tripRepository as CombinedTripRepository)
            .modelFlowable(tripHolder.trip)
            .a(
                DelegatingCallback(
                    MultiActionFunction(
                        pause,
                        updatedTorraTroId,
                        stationName,
                        description,
                        presenter,
                        4
                    ),
                    9
                )
            )
        pause.location.id = updatedTorraTroId
        // A null name or description keeps the pause's current value.
        if (stationName != null) {
            pause.location.name = stationName
        }
        if (description != null) {
            pause.location.desc = description
        }
        (presenter.tripRepository as BaseTripRepository).save(tripHolder.trip).h()
    }
}
