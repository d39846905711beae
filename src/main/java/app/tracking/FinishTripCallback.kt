/*
 * Turns one trip-finishing step into a single-argument function: mode 0 takes a finished work
 * result and returns the presenter's prepared backup trip, while other modes take the error and
 * record it as non-fatal, tagged with vehicle and trip ids.
 */
package app.tracking

import androidx.work.ListenableWorker
import app.di.support.NonFatalException
import pl.taltaza.motolog.common.model.trip.Trip

// mode 0 continues with the trip once the work result arrives; any other mode reports a failure
class FinishTripCallback(
    private val presenter: LocationServicePresenter,
    private val selectedVehicleId: String?,
    private val fBackupTrip: Trip,
    private val mode: Int,
) : Function1<Any, Any?> {

    override fun invoke(prev: Any): Any? {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if the argument does not match the mode; its
                // value is unused.
                prev as ListenableWorker.Result
                return presenter.prepareTrip(selectedVehicleId, fBackupTrip)
            }
            else -> {
                prev as Throwable

                presenter.crashlytics.setCustomKey("non_fatal_msg", "finishTrip method failure - subscribe")
                with(presenter.crashlytics) {
                    setCustomKey("vehicleId", selectedVehicleId)
                    setCustomKey("tripId", fBackupTrip.id)
                    // All three custom keys are set first, so this report carries them.
                    recordException(NonFatalException("finishTrip method failure - subscribe", prev))
                }
                return Unit
            }
        }
    }
}
