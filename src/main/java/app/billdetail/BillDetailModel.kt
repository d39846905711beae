/*
 * List row model that wraps one BillDetail, with rows made through ItemMapper(5). Its id is just
 * the layout id as a string, so every instance has the same id.
 */
package app.billdetail

import app.bill3.BillDetail
import app.bill3.ItemMapper
import app.recycler.ListItem

class BillDetailModel(
    val billDetail: BillDetail
) : ListItem {

    override fun layoutId() = 2131558447

    override fun id() = layoutId().toString()

    /**
     * Compares only the four fields the detail row shows, so a change in cost alone does not count
     * as new content.
     */
    override fun isSameContent(other: ListItem): Boolean {
        val otherDetail = (other as? BillDetailModel)?.billDetail
        return billDetail.dateTime == otherDetail?.dateTime &&
                billDetail.odometr == otherDetail?.odometr &&
                billDetail.odometrUnit == otherDetail?.odometrUnit &&
                billDetail.note == otherDetail?.note
    }

    override fun holderFactory() = ItemMapper(5)
}
