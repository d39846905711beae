package app.detail

import app.bill3.BillDetail
import app.ui.actions.TimelineItem

/**
 * A bill on the timeline; showDetails says whether its details are shown with it.
 */
class BillTimelineItem(val billDetail: BillDetail, val showDetails: Boolean) : TimelineItem {

    override fun timestamp(): Long = billDetail.bill.date
}
