package app.bill.edit

import app.recycler.BaseViewHolder
import app.ui.EditTextBinding

/**
 * Holder of the title row (BindingFactory kind 14, ReminderItem). The decompiled factory built a
 * MultiViewHolder here, whose edit-text layout binds only EditTextItem rows, so ReminderItem rows
 * were bound by nothing there either.
 */
class BillEditTitleViewHolder(val binding: EditTextBinding) : BaseViewHolder(binding.getRoot())
