package app.common

import app.bill.edit.BillEditViewHolder
import app.bill.edit.TaskStatus
import app.collaborators.PickerAdapter
import io.reactivex.functions.Consumer

/** A position picked in the bill's planned/done spinner goes to the presenter's planned flag; [kind] tells the call sites apart. */
internal class SpinnerSelectionHandler(val kind: Int, val adapter: PickerAdapter, val holder: BillEditViewHolder) : Consumer<Int> {
    override fun accept(position: Int) {
        val planned = holder.billEditPresenter.planned
        // the selection that shows the bill's own flag is not passed on again
        (adapter.getItem(position) as TaskStatus?)?.takeIf { it.planned != planned.value }?.let { planned.onNext(it.planned) }
    }
}
