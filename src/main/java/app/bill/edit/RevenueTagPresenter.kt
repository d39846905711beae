/*
 * Supplies the revenue tag list. On resume it watches the tags stored under the revenue key, turns
 * each emission into rows and feeds them into selectedTags from TagPresenterBase, where
 * tagsFlowable joins them with the extra rows. A clear puts a single RevenueTagHolder in place of
 * those extra rows.
 */
package app.bill.edit

import app.bill.BillRepository
import app.bill.BillRepository2
import app.reminder.ui.BindingFactory
import app.tags.VehicleTagRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.tag.Tag

class RevenueTagPresenter @Inject constructor(
    private val billRep: BillRepository,
    tagCustomDao: VehicleTagRepository
) : TagPresenterBase(tagCustomDao), ScheduleObserver {

    /**
     * The cast requires the injected BillRepository to be a BillRepository2. The filter passed to
     * observeTags accepts every Tag and throws if an element is not one. Each resume starts a new
     * subscription.
     */
    override fun onResume() {
        val repository = billRep as BillRepository2
        val dao = repository.tagCustomDao
        val tags = dao.observeTags("vehicle_revenue_tag") { tag -> tag as Tag; true }
        val map = tags.map { BindingFactory(22).invoke(it as Any) as Any }
        // The tags as rows of the revenue list (BindingFactory kind 22).
        map.`as`(toObservable<Any>()).subscribe(selectedTags)
    }

    override fun tagKey() = "vehicle_revenue_tag"

    override fun createFixedItem() = RevenueTagHolder()
}
