package app.bill.edit

import app.input.ValueInputBinding
import app.recycler.BaseViewHolder

/**
 * Holder of the value row (BindingFactory kind 6); the factory builds it with the row's binding.
 */
class ValueInputViewHolder(val binding: ValueInputBinding) : BaseViewHolder(binding.root)
