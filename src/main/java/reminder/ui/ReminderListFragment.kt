/*
 * Shows reminders in a RecyclerView and turns user events into editor navigation, snackbars, an
 * actions sheet and presenter calls. The order is: fields are injected, onCreateView inflates the
 * binding, onViewCreated builds the adapter, then onResume subscribes each stream with a
 * ReminderListLambda whose index picks one companion function. Those companion functions take the
 * fragment as an argument and read its binding, adapter, sortOptions and injected helpers, so they
 * may only run after all of them are set. Undo and retry actions in snackbars call back into the
 * presenter through ReminderActionLambda.
 */
package reminder.ui

import pl.taltaza.motolog.app.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.changelog.resolveThemeResourceId
import app.changelog.showRetrySnackbar
import app.consumers.ButtonGroupBinding
import app.di2.ComponentHolder
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.options.RemoteRepository
import app.overview.ClickDispatcher
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.reminders.ReminderActionsSheet
import app.reminders.ReminderDetail
import app.stats.VehiclePresenter
import com.google.android.material.snackbar.Snackbar
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject

/** List fragment handling managing of reminders.  */
class ReminderListFragment : LifecycleObserverFragment() {
  /**
   * Declared as the contract, but onResume, deleteReminderConfirmed and restoreReminder cast it to
   * ReminderPresenter, so any other injected implementation fails there with a ClassCastException.
   */
  @Inject
  lateinit var presenter: ReminderContract

  /**
   * Supplies the vehicle stream read when the create menu item is tapped.
   */
  @Inject
  lateinit var currentVehicleHolder: VehiclePresenter

  @Inject
  lateinit var navigationHelper: ActivityNavigator

  /**
   * Queried in onResume with the sort dialog tag; it emits the index picked in that dialog.
   */
  @Inject
  lateinit var itemPickerDialogPresenter: RemoteRepository

  /**
   * Holds the mileage sort flag written by showMenuItemPicker and the reminder display settings
   * read when the list is rebuilt.
   */
  @Inject
  lateinit var rxSharedPreferences: PreferenceStore

  @Inject
  lateinit var utils: UnitFormatter

  /**
   * Set in onViewCreated; listRemindersChanged writes into it, which is why the list stream is
   * only subscribed in onResume.
   */
  lateinit var adapter: ItemAdapter

  /**
   * Set in onCreateView; both snackbars use its coordinator as their parent view.
   */
  lateinit var binding: ButtonGroupBinding

  /**
   * Index 0 is the descending label and index 1 the ascending label; showMenuItemPicker depends on
   * this order and on the dialog showing the options in it.
   */
  lateinit var sortOptions: List<String>

  /**
   * Fields are filled from the component graph by their types.
   */
  override fun inject(component: MotoActivityComponent): Unit {
    component.inject(this)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?): Unit {
    super.onActivityCreated(savedInstanceState)
    setHasOptionsMenu(true)
    this.sortOptions = listOf(getString(R.string.list_item_order_descending), getString(R.string.list_item_order_ascending))
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Unit {
    // Menu items are only inflated while the fragment is resumed, so a menu created before that
    // has neither the create nor the sort item.
    if (this.isResumed) {
      inflater.inflate(R.menu.menu_default, menu)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    this.binding = ButtonGroupBinding.inflate(inflater)
    return (this.binding.root as CoordinatorLayout)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_create_menu_item -> {
        // Only the first vehicle value is taken; kind 3 then opens the editor for that vehicle
        // with no reminder.
        this.currentVehicleHolder.vehicleIdStream.firstElement()
            .subscribe { ReminderListLambda(this, 3)(it) }
        true
      }

      R.id.action_sort_menu_item -> {
        // The tag must equal the one passed to fetch in onResume, since that is the only path by
        // which the picked index reaches kind 2.
        ActivityNavigator.showListDialog(this.activity, this.getString(R.string.reminder_sort_by),
            this.sortOptions, "REMINDER_SORT_TYPE_ITEM_PICKER_TAG")
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onResume(): Unit {
    super.onResume()
    val presenter = (this.presenter as ReminderPresenter)
    // Subscriptions are made again on every resume. Each stream is moved to the main thread,
    // because the handlers touch views and show toasts, and bound to this fragment's lifecycle.
    this.subscribeFlowable(presenter.reminderStream, ReminderListLambda(this, 0))
    // A reminder click shows the delete snackbar, whose undo action restores that reminder.
    this.subscribeObservable(presenter.timelinePresenter.getReminderClicks(), ReminderListLambda(this, 6))
    // Vehicle selections also use kind 7 and open the editor for the reminder they carry.
    this.subscribeObservable(presenter.timelinePresenter.getVehicleSelections(), ReminderListLambda(this, 7))
    // Sort selections show the updated snackbar, whose action deletes the reminder.
    this.subscribeObservable(presenter.timelinePresenter.getSortSelections(), ReminderListLambda(this, 1))
    // A detail click opens the reminder in its editor (kind 7).
    this.subscribeObservable(presenter.timelinePresenter.getReminderDetailClicks(), ReminderListLambda(this, 7))
    this.subscribeObservable(this.itemPickerDialogPresenter.fetch("REMINDER_SORT_TYPE_ITEM_PICKER_TAG"), ReminderListLambda(this, 2))
    // Reminder updates open the actions sheet for that reminder.
    this.subscribeObservable(presenter.timelinePresenter.getReminderUpdates(), ReminderListLambda(this, 4))
    // The error value itself is ignored; each error shows the same generic toast.
    this.subscribeObservable(presenter.timelinePresenter.errors, ReminderListLambda(this, 5))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
    super.onViewCreated(view, savedInstanceState)
    // The activity must be a BaseActivity whose creation component is a ComponentHolder, otherwise
    // these casts throw.
    this.adapter = ItemAdapter((this.activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
    this.binding.recyclerView.adapter = this.adapter
    this.binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
    (this.binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
  }

  companion object {
    internal fun listClicked(fragment: ReminderListFragment, reminderDetail: ReminderDetail) {
      fragment.navigationHelper.openReminderEdit(fragment.activity, reminderDetail.vehicle, reminderDetail.reminder)
    }

    internal fun showMenuItemPicker(fragment: ReminderListFragment, which: Int) {
      // Example: which 1 selects the ascending label, the comparison is true and true is stored
      // under prefAddReminderMileageSort; which 0 stores false.
      fragment.rxSharedPreferences.rxSharedPreferences.getBoolean("prefAddReminderMileageSort", false).set(fragment.sortOptions[which] == fragment.getString(R.string.list_item_order_ascending))
    }

    internal fun createReminderSelected(fragment: ReminderListFragment, vehicle: Vehicle) {
      // Passing null instead of a reminder opens the editor with no existing reminder.
      fragment.navigationHelper.openReminderEdit(fragment.activity, vehicle, null)
    }

    internal fun showReminderOptions(fragment: ReminderListFragment, reminderDetail: ReminderDetail) {
      ReminderActionsSheet.newInstance(reminderDetail).showIn(fragment.fragmentManager)
    }

    internal fun showErrorToast(fragment: ReminderListFragment) {
      Toast.makeText(fragment.activity, R.string.error_generic_internal_error, Toast.LENGTH_SHORT).show()
    }

    internal fun listRemindersChanged(fragment: ReminderListFragment, items: List<*>) {
      // each reminder's card with its rows as the reminder display settings choose them, as on the timeline
      @Suppress("UNCHECKED_CAST")
      fragment.adapter.setItems(app.records.reminderRecords(fragment.rxSharedPreferences.getDisplaySettingsPref(app.ui.settings.DisplaySettingsType.REMINDER).get(),
          items as List<ReminderDetail>).map { app.detail.DetailRecordItem(it) })
    }

    internal fun showReminderDeleteConfirmationSnackbar(
      fragment: ReminderListFragment,
      reminderDetail: ReminderDetail
    ) {
      val text = reminderDetail.reminder.note
      // Kind 0 restores the reminder, so this backs the snackbar's undo action.
      val lambda = ReminderActionLambda(fragment, reminderDetail, 0)
      // getContext is null once the fragment is detached, and then no snackbar is shown.
      val view: Context? = fragment.getContext()
      if (view != null) {
        val context = view
        // Falls back to the generic message when the reminder has no notes
        val snackbar = Snackbar.make(fragment.binding.coordinator as CoordinatorLayout,
            (if (text.length > 0) text else null) ?: context.getString(R.string.reminder_deleted),
            0).setAction(R.string.action_undo,
            ClickDispatcher(lambda, 12))
        (snackbar.getView() as View).setBackgroundColor(ContextCompat.getColor(context, context.resolveThemeResourceId(R.attr.colorSecondaryDark)))
        snackbar.show()
      }
    }

    internal fun showReminderUpdatedSnackbar(
      fragment: ReminderListFragment,
      reminderDetail: ReminderDetail
    ) {
      val context = fragment.getContext()
      if (context != null) {
        // Kind 1 deletes the reminder when the snackbar's callback runs.
        context.showRetrySnackbar((fragment.binding.coordinator as CoordinatorLayout),
            ReminderActionLambda(fragment, reminderDetail, 1))
      }
    }

    internal fun deleteReminderConfirmed(
      fragment: ReminderListFragment,
      reminderDetail: ReminderDetail
    ) {
      (fragment.presenter as ReminderPresenter)
          .deleteReminder(reminderDetail)
    }

    internal fun restoreReminder(fragment: ReminderListFragment, reminderDetail: ReminderDetail) {
      (fragment.presenter as ReminderPresenter)
          .restoreReminder(reminderDetail)
    }
  }
}
