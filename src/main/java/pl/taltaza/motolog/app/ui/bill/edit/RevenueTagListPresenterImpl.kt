/*
 * Revenue tag list presenter. On resume it observes tags of type "vehicle_revenue_tag", matching
 * getTagType. It maps each tag to its key and pushes the key list into filterSubject. Its tag
 * source is a RevenueTagListState.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import javax.inject.Inject

import bill.BillRepository

import billedit.RevenueTagListPresenter
import billedit.RevenueTagListState

import taglist.TagListState

import tag.TagCustomDao

class RevenueTagListPresenterImpl @Inject constructor(
        private val billRep: BillRepository,
        tagCustomDao: TagCustomDao
)
    : BaseTagListPresenterImpl(tagCustomDao), RevenueTagListPresenter {

    override fun getTagType() = "vehicle_revenue_tag"

    override fun createTagSource(): TagListState = RevenueTagListState()

    override fun onResume() {
        billRep.observeTags("vehicle_revenue_tag").F { tags -> tags.map { it.key } }.f(scopeProvider()).a(filterSubject)
    }
}
