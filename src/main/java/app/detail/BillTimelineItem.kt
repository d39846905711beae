package app.detail

import app.bill3.BillDetail
import app.ui.actions.TimelineItem

/**
 * A bill on the timeline; showDetails says whether its details are shown with it.
 */
class BillTimelineItem(val billDetail: BillDetail, val showDetails: Boolean) : TimelineItem {

    override fun timestamp(): Long = billDetail.bill.date

    override fun id(): String = "bill_" + billDetail.bill.id

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
