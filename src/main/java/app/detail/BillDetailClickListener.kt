package app.detail

import app.stats.BillDetRec
import app.ui.actions.BillDetailViewModel
import io.reactivex.functions.Consumer

/**
 * A tap on a bill row of the timeline. Code 0 (the row) and 1 (the first icon) open the bill's details, 3 (a long
 * press) asks for the bill's sheet; the second icon (built without a code) opens the details as well.
 */
class BillDetailClickListener(private val holder: BillDetailViewHolder, private val billDetRec: BillDetRec, private val code: Int) : Consumer<Any> {

    constructor(billDetRec: BillDetRec, holder: BillDetailViewHolder) : this(holder, billDetRec, 2)

    override fun accept(click: Any) {
        when (code) {
            3 -> (holder.timelineViewModel as BillDetailViewModel).sheetClicks.onNext(billDetRec.det)
            else -> holder.timelineViewModel.reportBill(billDetRec.det)
        }
    }
}
