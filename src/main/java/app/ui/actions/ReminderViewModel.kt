package app.ui.actions

import app.reminder3.ReminderRepository
import app.reminders.ReminderDetail
import app.vehicle.list.PermissionAwarePresenter
import javax.inject.Inject
import app.event.EventSubject
import app.stream.ObservableFromSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderViewModel @Inject constructor(val reminderRep: ReminderRepository) : PermissionAwarePresenter(),
    RowHolder, app.timeline.TimelineViewModel {
    override val reminderTitle = EventSubject()
    override val reminderDate = EventSubject()
    override val reminderMileage = EventSubject()
    override val reminderNote = EventSubject()
    override val reminderError = EventSubject()

    // The reminder rows' events, as the timeline and the reminder list follow them.
    val errorSubject = PublishSubject.create<Throwable>()
    val deleted = PublishSubject.create<ReminderDetail>()
    val detailClicks = PublishSubject.create<ReminderDetail>()
    val longClicks = PublishSubject.create<ReminderDetail>()
    private val deleteFailed = PublishSubject.create<ReminderDetail>()
    val editClicks = PublishSubject.create<ReminderDetail>()

    override val errors: Observable<Throwable> = errorSubject

    override fun getReminderClicks(): Observable<ReminderDetail> = deleted

    override fun getReminderDetailClicks(): Observable<ReminderDetail> = detailClicks

    override fun getReminderUpdates(): Observable<ReminderDetail> = longClicks

    override fun getSortSelections(): Observable<ReminderDetail> = deleteFailed

    override fun getVehicleSelections(): Observable<ReminderDetail> = editClicks

    // The timeline's reminder cards send their taps and long presses to the rows' streams.
    override fun recordClicks() = detailClicks

    override fun recordLongClicks() = longClicks

    /** A deletion failed: the screen offers to try again. */
    fun deleteFailed(reminder: ReminderDetail, error: Throwable) {
        errorSubject.onNext(error)
        deleteFailed.onNext(reminder)
    }

    // The reminder actions sheet's picks: edit opens the reminder in its editor, duplicate opens it on a copy with
    // no id (saved as a new one), delete as below.
    override fun editAction() = Consumer<ReminderDetail> { editClicks.onNext(it) }

    override fun duplicateAction() = Consumer<ReminderDetail> {
        editClicks.onNext(ReminderDetail(it.vehicle, Reminder(it.reminder).apply { setId("INVALID_ID") }))
    }

    override fun deleteAction() = Consumer<ReminderDetail> { deleteReminder(it) }

    // The undo of a deletion saves the reminder again.
    override fun restoreReminder(reminderDetail: ReminderDetail) {
        reminderRep.save(reminderDetail.reminder).subscribe({}, { errorSubject.onNext(it) })
    }

    /**
     * The handler runs on the Boolean result of the edit-permission check for the reminder's
     * vehicle.
     */
    override fun deleteReminder(reminder: ReminderDetail) {
        ObservableFromSource(permissionDao
            .canEditVehicle(reminder.vehicle.id))
            .subscribe(ReminderActionHandler(this, reminder, 1))
    }

    /**
     * Uses the same permission check as deleteReminder, but with handler type 0 so the reminder is
     * updated.
     */
    override fun completeReminder(reminder: ReminderDetail) {
        ObservableFromSource(permissionDao
            .canEditVehicle(reminder.vehicle.id))
            .subscribe(ReminderActionHandler(this, reminder, 0))
    }
}
