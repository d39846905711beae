/*
 * Gives the reminder list screen one presenter object by exposing the reminder list stream from
 * the details holder and forwarding every click, selection, error and delete or restore call to
 * the wrapped ReminderItemPresenter. The fragment subscribes to timelinePresenter directly, so the
 * overriding methods here only pass results through without changing them.
 */
package reminder.ui

import app.reminders.ReminderDetail
import app.reminders.ReminderDetailsHolder
import io.reactivex.Flowable
import io.reactivex.Observable
import app.stats.ScreenLifecycleObserver
import app.ui.actions.ReminderItemPresenter
import javax.inject.Inject

/** Presents a screen with list of reminders.  */
class ReminderPresenter @Inject constructor(
  reminderDetHolder: ScreenLifecycleObserver,
  timelineReminderItemPresenter: ReminderItemPresenter
) : ReminderContract, ReminderItemPresenter {
  /**
   * Public so the fragment can subscribe to its streams without going through the overrides below.
   */
  val timelinePresenter: ReminderItemPresenter = timelineReminderItemPresenter

  /** Stream of reminder lists.  */
  val reminderStream: Flowable<List<ReminderDetail>> =
      (reminderDetHolder as ReminderDetailsHolder).reminderDetailsStream

  override val errors: Observable<Throwable>
    get() = this.timelinePresenter.errors

  override fun getReminderClicks(): Observable<ReminderDetail> {
    return this.timelinePresenter.getReminderClicks()
  }

  override fun getReminderDetailClicks(): Observable<ReminderDetail> {
    return this.timelinePresenter.getReminderDetailClicks()
  }

  override fun getReminderUpdates(): Observable<ReminderDetail> {
    return this.timelinePresenter.getReminderUpdates()
  }

  override fun getSortSelections(): Observable<ReminderDetail> {
    return this.timelinePresenter.getSortSelections()
  }

  override fun getVehicleSelections(): Observable<ReminderDetail> {
    return this.timelinePresenter.getVehicleSelections()
  }

  override fun deleteReminder(reminderDetail: ReminderDetail): Unit {
    // Delete and restore only forward to the wrapped presenter; the list change arrives later
    // through reminderStream.
    this.timelinePresenter.deleteReminder(reminderDetail)
  }

  override fun restoreReminder(reminderDetail: ReminderDetail): Unit {
    this.timelinePresenter.restoreReminder(reminderDetail)
  }
}
