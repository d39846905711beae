/*
 * load subscribes to the repository's reminders, keeps those of the given vehicle in repository
 * order, and publishes the reminder with the given id paired with the one that follows it. observe
 * gives that pair through a BehaviorSubject, so a late subscriber still gets the latest pair.
 */
package pl.taltaza.motolog.app.ui.notification.reminder

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.Pairs
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem
import pl.taltaza.motolog.app.ui.reminder.list.ReminderRepository

/** Finds the notified reminder among the saved ones and hands it to the dialog, with the reminder due after it. */
class ReminderNotificationPresenter @Inject constructor(private val reminderRepository: ReminderRepository) {
    private val loaded = BehaviorSubject.create<Pairs.Pair<ReminderItem>>()

    fun load(vehicleId: String?, reminderId: String?) {
        // Each list the repository emits is searched again, so a later emission can publish a new
        // pair.
        reminderRepository.reminders().subscribe { reminders ->
            val ofVehicle = reminders.filter { it.vehicleId == vehicleId }
            val index = ofVehicle.indexOfFirst { it.id == reminderId }
            // If the id is not found, nothing is emitted and observers keep the previous pair, if
            // any. For reminders A, B, C and id B the pair is (B, C); for id C it is (C, null).
            if (index >= 0) {
                loaded.onNext(Pairs.Pair(ReminderItem(ofVehicle[index]), ofVehicle.getOrNull(index + 1)?.let(::ReminderItem)))
            }
        }
    }

    fun observe(): Observable<Pairs.Pair<ReminderItem>> = loaded
}
