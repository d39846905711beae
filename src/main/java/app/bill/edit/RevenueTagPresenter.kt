package app.bill.edit

import app.bill.BillRepository
import app.bill.BillRepository2
import app.reminder.ui.BindingFactory
import app.stats.SwitchFunction
import app.tags.VehicleTagRepository
import javax.inject.Inject

class RevenueTagPresenter @Inject constructor(
    private val billRep: BillRepository,
    tagCustomDao: VehicleTagRepository
) : TagPresenterBase(tagCustomDao), ScheduleObserver {

    override fun onResume() {
        // Assumes the injected repository is a BillRepository2; otherwise resume throws
        // ClassCastException.
        val repository = billRep as BillRepository2
        val dao = repository.tagCustomDao
        // This key must match tagKey().
        val tags = dao.observeTags("vehicle_revenue_tag", SwitchFunction(19))
        val map = tags.map(CallbackAdapter(BindingFactory(22), 25))
        // Kind 25 reaches the else branch of CallbackAdapter.apply.
        map.compose(toObservable()).subscribe(selectedTags)
    }

    override fun tagKey() = "vehicle_revenue_tag"

    override fun createFixedItem() = RevenueTagHolder()
}
