/*
 * Feeds vehicle tags into the shared tag streams. Each resume watches the tags stored under the
 * vehicle key, maps every emission through a BindingFactory of kind 17 into rows, and pushes them
 * into selectedTags. A clear puts a single EditTripHolder in place of the extra rows.
 */
package app.bill.edit

import app.bill.BillRepository
import app.bill.BillRepository2
import app.reminder.ui.BindingFactory
import app.tags.VehicleTagRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.tag.Tag

class VehicleTagPresenter @Inject constructor(
    private val billRep: BillRepository,
    tagCustomDao: VehicleTagRepository
) : TagPresenterBase(tagCustomDao), ScheduleListener {

    override fun onResume() {
        val repository = billRep as BillRepository2
        val dao = repository.tagCustomDao
        // The filter accepts every Tag, and the cast to BillRepository2 throws if the injected
        // repository is of another type.
        val tags = dao.observeTags("vehicle_tag") { tag -> tag as Tag; true }
        val map = tags.map { BindingFactory(17).invoke(it as Any) as Any }
        map.`as`(toObservable<Any>()).subscribe(selectedTags)
    }

    override fun tagKey() = "vehicle_tag"

    override fun createFixedItem() = EditTripHolder()
}
