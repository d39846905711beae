/*
 * List row model for a bill's total, with rows made through ItemMapper(6). Every instance has the
 * same id, built from its layout id.
 */
package app.billdetail

import app.bill3.BillDetail
import app.bill3.ItemMapper
import app.recycler.ListItem

class BillTotalsModel(
    val billDetail: BillDetail
) : ListItem {

    override fun layoutId() = 2131558448

    override fun id() = layoutId().toString()

    /**
     * Only the cost text and the currency count as content, which matches what BillTotalsHolder
     * shows.
     */
    override fun isSameContent(other: ListItem): Boolean {
        val otherDetail = (other as? BillTotalsModel)?.billDetail
        return billDetail.costPretty == otherDetail?.costPretty &&
                billDetail.currency == otherDetail?.currency
    }

    override fun holderFactory() = ItemMapper(6)
}
