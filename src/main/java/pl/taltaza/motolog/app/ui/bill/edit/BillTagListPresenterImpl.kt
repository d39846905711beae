/*
 * Bill tag list presenter. On resume it observes tags of type "vehicle_tag", the same value
 * getTagType returns. It maps them to their keys and feeds that list into filterSubject. Its tag
 * source is a BillTagListState.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import javax.inject.Inject

import bill.BillRepository

import billedit.BillTagListPresenter
import billedit.BillTagListState

import taglist.TagListState

import tag.TagCustomDao

class BillTagListPresenterImpl @Inject constructor(
    private val billRep: BillRepository,
    tagCustomDao: TagCustomDao
)
    : BaseTagListPresenterImpl(tagCustomDao), BillTagListPresenter {

    override fun getTagType() = "vehicle_tag"

    override fun createTagSource(): TagListState = BillTagListState()

    override fun onResume() {
        billRep.observeTags("vehicle_tag").F { tags -> tags.map { it.key } }.f(scopeProvider()).a(filterSubject)
    }
}
