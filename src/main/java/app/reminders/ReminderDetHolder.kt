package app.reminders

import app.reminder3.ReminderRepository
import app.stats.ScreenLifecycleObserver
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The holder of the reminder details the timeline and the reminder list show (their
 * reminderDetHolder): the reminders of the current vehicle, each with its vehicle.
 */
class ReminderDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    reminderRepository: ReminderRepository
) : ScreenLifecycleObserver, ReminderDetailsHolder {

    override val reminderDetailsStream: Flowable<List<ReminderDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        reminderRepository.observeItems(vehicle.id).map { reminders -> reminders.map { ReminderDetail(vehicle, it) } }
    }

    override fun onEnterBackground() {
    }
}
