package app.bill.edit

import app.reminder.ui.BindingFactory
import app.ui.tag.FixedLayoutItem

/** The vehicle tag list's input row (VehicleTagPresenter's fixed item): a new category typed and added. */
class EditTripHolder : FixedLayoutItem() {
    override fun createViewHolder(): Any = BindingFactory(15)
}
