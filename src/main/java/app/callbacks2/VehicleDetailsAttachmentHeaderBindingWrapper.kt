package app.callbacks2

import app.binding.ImageTripleBinding
import app.recycler.BaseViewHolder

/** The view holder of the vehicle details' add-attachment row, over its three-image binding. */
class VehicleDetailsAttachmentHeaderBindingWrapper(val binding: ImageTripleBinding) : BaseViewHolder(binding.root)
