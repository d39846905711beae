package app.bill.edit

import app.task2.FiveViewBinding
import app.recycler.BaseViewHolder

/**
 * Holder of the spinner rows with a pro label (BindingFactory kinds 5 and 13); the factory builds it with the row's binding.
 */
class ProSpinnerViewHolder(val binding: FiveViewBinding) : BaseViewHolder(binding.root)
