/*
 * Shows the vehicle's revenues on the list screen of BaseListFragment, taking its presenter by
 * injection and handling the add menu item. On each resume it subscribes to the presenter's state
 * streams. Each event either goes to a new BillActionHandler made for it or scrolls the list to
 * the top.
 */
package bill

import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import app.bill.timeline.BaseListFragment
import app.bill.timeline.BillActionHandler
import app.bill.timeline.BillListPresenter
import app.bill.timeline.ListPresenter
import app.bill.timeline.RevenueListPresenter
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import javax.inject.Inject

/**
 * The revenue tab of the stats screen: the expense list's screen over the vehicle's revenues.
 */
class RevenueListFragment : BaseListFragment() {

  @Inject lateinit var revenueListPresenter: RevenueListPresenter

  /**
   * Reads the lateinit field, so inject must have run before anything asks for presenter.
   * Otherwise the read throws.
   */
  override val presenter: ListPresenter
    get() = revenueListPresenter

  /**
   * The component passed in must be a MotoActivityComponent, or the cast throws.
   */
  override fun inject(component: Any?) {
    (component as MotoActivityComponent).inject(this)
  }

  /**
   * The add item opens the editor on a new revenue of the current vehicle.
   */
  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
    R.id.expense_add -> {
      // firstElement takes only the first vehicle id the stream emits, so one tap opens at most
      // one editor. If the stream completes without an id, nothing opens.
      currentVehicleHolder.vehicleIdStream.firstElement().subscribe { navigationHelper.openNewBillEdit(activity, it) }
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  /**
   * The list's events go to BillActionHandler, each under its callback type, as in the expense list.
   */
  override fun onResume() {
    super.onResume()
    // The injected presenter must also be a BillListPresenter, or this cast throws.
    val state = (presenter as BillListPresenter).state
    // Each stream is moved to the main thread, so the handlers and the scroll run there. Discard
    // prompts pass only when true, and deletion and retry events pass only with a non-empty note.
    bindObservableLifecycle(state.discardPromptEvents().observeOn(SchedulerProvider.mainThread()).filter { it })
      .subscribe { BillActionHandler(this, 2).invoke(it) }
    bindObservableLifecycle(state.deletionEvents().observeOn(SchedulerProvider.mainThread()).filter { it.note.isNotEmpty() })
      .subscribe { BillActionHandler(this, 3).invoke(it) }
    bindObservableLifecycle(state.retryEvents().observeOn(SchedulerProvider.mainThread()).filter { it.note.isNotEmpty() })
      .subscribe { BillActionHandler(this, 4).invoke(it) }
    bindObservableLifecycle(state.deliveryErrorEvents().observeOn(SchedulerProvider.mainThread()))
      .subscribe { BillActionHandler(this, 6).invoke(it) }
    bindObservableLifecycle(state.openBillEvents().observeOn(SchedulerProvider.mainThread()))
      .subscribe { BillActionHandler(this, 7).invoke(it) }
    bindObservableLifecycle(state.editBillEvents().observeOn(SchedulerProvider.mainThread()))
      .subscribe { BillActionHandler(this, 8).invoke(it) }
    bindObservableLifecycle(state.scrollToTopEvents().observeOn(SchedulerProvider.mainThread()))
      .subscribe { (binding.recyclerView as RecyclerView).scrollToPosition(0) }
    bindObservableLifecycle(state.billClickEvents().observeOn(SchedulerProvider.mainThread()))
      .subscribe { BillActionHandler(this, 0).invoke(it) }
    subscribeWhileResumed(state.errors()) { BillActionHandler(this, 1).invoke(it) }
  }

  companion object
}
