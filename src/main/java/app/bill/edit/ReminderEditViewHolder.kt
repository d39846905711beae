package app.bill.edit

import app.form.FormBinding
import app.recycler.BaseViewHolder

/**
 * Holder of the tag pair row (BindingFactory kind 4); the factory builds it with the row's binding.
 */
class ReminderEditViewHolder(val binding: FormBinding) : BaseViewHolder(binding.root)
