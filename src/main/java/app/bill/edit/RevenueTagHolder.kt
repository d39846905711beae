package app.bill.edit

import app.reminder.ui.BindingFactory
import app.ui.tag.FixedLayoutItem

/** The revenue tag list's input row (RevenueTagPresenter's fixed item): a new revenue category typed and added. */
class RevenueTagHolder : FixedLayoutItem() {
    override fun createViewHolder(): Any = BindingFactory(20)
}
