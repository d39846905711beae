package app.ui.click

import app.bill.edit.BillItemViewHolder
import app.bill.edit.BillItemWrapper
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import io.reactivex.functions.Consumer

/**
 * A click on a row of the bill form; [kind] is the row's action, as its holder passes it.
 * 4: the delete button of a bill item, which takes the item out of the edited bill.
 * 3: a category header; what it did is lost with the form's row logic, so it does nothing.
 */
class ItemClickAction(val kind: Int, val holder: BaseViewHolder, val item: ListItem) : Consumer<Any> {

    override fun accept(click: Any) {
        if (kind == 4) {
            (holder as BillItemViewHolder).presenter.bill.billItems.remove((item as BillItemWrapper).billItem)
        }
    }
}
