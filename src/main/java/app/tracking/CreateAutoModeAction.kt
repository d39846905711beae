/*
 * When invoked with a vehicle, creates an enabled, non-recurring trip auto mode from startTime to
 * endTime for the given trip mode, then signals finishEvents and saves the record.
 */
package app.tracking

import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CreateAutoModeAction(
        val manager: LocationServicePresenter,
        val startTime: Long,
        val endTime: Long,
        val tripMode: TripMode,
) : (Vehicle) -> Unit {
    override fun invoke(vehicle: Vehicle) {
        // Day of week of each boundary in the system time zone
        val startDay = B6.e.from(B6.T_2.W(B6.i.l(startTime), B6.M_2.m())).name
        val endDay = B6.e.from(B6.T_2.W(B6.i.l(endTime), B6.M_2.m())).name
        // The computed days are passed on as their enum names.
        val tripAutoMode = TripAutoMode.create(
                vehicle, manager.installationId, startTime, endTime, startDay, endDay
        ).apply {
            this.enabled = true
            this.recurring = false
            this.tripModeId = tripMode.id
        }
        // finishEvents receives the vehicle before the DAO save call is made.
        with(manager) {
            finishEvents.onNext(vehicle)
            tripAutoModeDao.save(tripAutoMode)
        }
    }
}
