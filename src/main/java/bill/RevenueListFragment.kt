package bill

import android.view.MenuItem
import app.bill.timeline.BaseListFragment
import app.bill.timeline.ListPresenter
import app.bill.timeline.RevenueListPresenter
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject

/**
 * The revenue tab of the stats screen: the expense list's screen over the vehicle's revenues.
 */
class RevenueListFragment : BaseListFragment() {

  @Inject lateinit var revenueListPresenter: RevenueListPresenter

  override val presenter: ListPresenter
    get() = revenueListPresenter

  override fun inject(component: Any?) {
    (component as MotoActivityComponent).inject(this)
  }

  /**
   * The add item opens the editor on a new revenue of the current vehicle.
   */
  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
    R.id.expense_add -> {
      currentVehicleHolder.vehicleIdStream.firstElement().subscribe { navigationHelper.openNewBillEdit(activity, it) }
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  companion object
}
