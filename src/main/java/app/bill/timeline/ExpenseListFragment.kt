/*
 * Expense list screen that takes its presenter from the activity's dagger component and, on each
 * resume, binds the presenter's event streams to the handlers in ActionHandler. Every stream is
 * moved to the main thread before handling, and all but the error stream are bound through
 * bindObservableLifecycle so they end when the screen pauses. The presenter is always cast to
 * BillListPresenter, so a different ListPresenter would fail here.
 */
package app.bill.timeline

import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import pl.taltaza.motolog.R
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider

/**
 * Shows the list of expenses and reacts to the presenter's events.
 */
class ExpenseListFragment : BaseListFragment() {

  /**
   * Filled by inject(component) and returned by presenter below.
   */
  @Inject lateinit var expenseListPresenter: ExpenseListPresenter

  override val presenter: ListPresenter
    get() = expenseListPresenter

  override fun inject(component: Any?) {
    (component as MotoActivityComponent).inject(this)
  }

  /**
   * The add item reads one vehicle from the holder and opens the editor for a new bill; true marks
   * the click as handled.
   */
  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {

    R.id.expense_add -> {
      currentVehicleHolder.vehicleIdStream.firstElement().subscribe { handleAddBillClick(it) }
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  /**
   * super runs first so the item list subscription exists before the event streams are bound.
   */
  override fun onResume() {
    super.onResume()
    // Only true values reach the handler; false ones are dropped.
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.discardPromptEvents()
        .observeOn(SchedulerProvider.mainThread())
        .filter { it }
    ).subscribe { handleToolbarAddClick(it) }
    // Items with an empty note are dropped, so no retry snackbar appears for them.
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.deletionEvents()
        .observeOn(SchedulerProvider.mainThread())
        .filter { it.note.isNotEmpty() }
    ).subscribe { handleBillDeletionErrorRetry(it) }
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.retryEvents()
        .observeOn(SchedulerProvider.mainThread())
        .filter { it.note.isNotEmpty() }
    ).subscribe { handleBillCreationErrorRetry(it) }
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.deliveryErrorEvents()
        .observeOn(SchedulerProvider.mainThread())
    ).subscribe { handleGenericBillDeliveryError(it) }
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.openBillEvents()
        .observeOn(SchedulerProvider.mainThread())
    ).subscribe { handleBillOpen(it) }
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.editBillEvents()
        .observeOn(SchedulerProvider.mainThread())
    ).subscribe { handleBillEdit(it) }
    // Each event scrolls the list back to its first row.
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.scrollToTopEvents()
        .observeOn(SchedulerProvider.mainThread())
    ).subscribe { (binding.recyclerView as RecyclerView).scrollToPosition(0) }
    bindObservableLifecycle(
      (presenter as BillListPresenter).state.billClickEvents()
        .observeOn(SchedulerProvider.mainThread())
    ).subscribe { handleBillClick(it) }
    // Errors go through subscribeWhileResumed rather than bindObservableLifecycle.
    subscribeWhileResumed((presenter as BillListPresenter).state.errors()) { handleThrowable(it) }
  }

  companion object
}
