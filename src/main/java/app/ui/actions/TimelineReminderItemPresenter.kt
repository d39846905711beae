package app.ui.actions

import app.reminder3.ReminderRepository
import app.reminders.ReminderDetail
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The reminder rows' presenter of the timeline: the rows' clicks are pushed to its subjects, and
 * deleting or restoring a reminder goes to the reminder repository.
 */
class TimelineReminderItemPresenter @Inject constructor(
    private val reminderRepository: ReminderRepository
) : ReminderItemPresenter, RowHolder {

    private val errorSubject = PublishSubject.create<Throwable>()
    private val deleted = PublishSubject.create<ReminderDetail>()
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

    // observeSources deletes the reminder: the screen then offers to undo it, or on a failure to
    // try again.
    override fun deleteReminder(reminderDetail: ReminderDetail) {
        reminderRepository.observeSources(reminderDetail.reminder).subscribe({ deleted.onNext(reminderDetail) }, {
            errorSubject.onNext(it)
            deleteFailed.onNext(reminderDetail)
        })
    }

    // the reminder actions sheet's picks: edit opens the reminder in its editor, duplicate opens it on a copy with no id (saved as a new one), delete as above.
    override fun editAction() = io.reactivex.functions.Consumer<ReminderDetail> { editClicks.onNext(it) }

    override fun duplicateAction() = io.reactivex.functions.Consumer<ReminderDetail> {
        editClicks.onNext(ReminderDetail(it.vehicle, pl.taltaza.motolog.common.model.reminder.Reminder(it.reminder).apply { setId("INVALID_ID") }))
    }

    override fun deleteAction() = io.reactivex.functions.Consumer<ReminderDetail> { deleteReminder(it) }

    // The undo of a deletion saves the reminder again.
    override fun restoreReminder(reminderDetail: ReminderDetail) {
        reminderRepository.save(reminderDetail.reminder).subscribe({}, { errorSubject.onNext(it) })
    }
}
