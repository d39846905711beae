package reminder.ui

import app.events.EventSubject
import app.detail.ViewBindingFactory
import app.reminders.ReminderDetail
import io.reactivex.Observable
import app.stats.ScreenLifecycleObserver
import app.tracking.TrackingStatus
import app.streams.Completable
import app.ui.actions.ReminderItemPresenter
import app.units2.ActionDispatcher
import javax.inject.Inject

/** Presents a screen with list of reminders.  */
class ReminderPresenter @Inject constructor(
  reminderDetHolder: ScreenLifecycleObserver,
  timelineReminderItemPresenter: ReminderItemPresenter
) : ReminderContract, ReminderItemPresenter {
  /**
   * Every ReminderItemPresenter member below forwards to this instance, so the fragment's click
   * streams, errors and delete/restore calls all go through it.
   */
  val timelinePresenter: ReminderItemPresenter = timelineReminderItemPresenter

  /** Stream of reminder lists.  */
  val reminderStream: Completable =
      (reminderDetHolder as TrackingStatus).reminderDetailsStream.map(ActionDispatcher(ViewBindingFactory(29), 27))

  override val errors: Observable
    get() = this.timelinePresenter.errors

  override fun getReminderClicks(): EventSubject {
    return this.timelinePresenter.getReminderClicks()
  }

  override fun getReminderDetailClicks(): EventSubject {
    return this.timelinePresenter.getReminderDetailClicks()
  }

  override fun getReminderUpdates(): EventSubject {
    return this.timelinePresenter.getReminderUpdates()
  }

  override fun getSortSelections(): EventSubject {
    return this.timelinePresenter.getSortSelections()
  }

  override fun getVehicleSelections(): EventSubject {
    return this.timelinePresenter.getVehicleSelections()
  }

  /**
   * Deleting and restoring add no logic here; the snackbar's undo reaches restoreReminder only
   * through this forward.
   */
  override fun deleteReminder(reminderDetail: ReminderDetail): Unit {
    this.timelinePresenter.deleteReminder(reminderDetail)
  }

  override fun restoreReminder(reminderDetail: ReminderDetail): Unit {
    this.timelinePresenter.restoreReminder(reminderDetail)
  }
}
