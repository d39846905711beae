package app.callbacks2

import app.binding.ImageTripleBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder

/**
 * The view holder of the add-attachment row, over its three-image binding: the icons ask the attachment presenter
 * for a document, a photo taken now and an image, the three pickers its bind opens (in that order).
 */
class VehicleDetailsAttachmentHeaderBindingWrapper(val binding: ImageTripleBinding) : BaseViewHolder(binding.root) {

    override fun attachActivity(component: ComponentHolder) {
        val attachments = (component as UiComponent).get(AttachmentActions::class.java) as AttachmentViewModel
        binding.firstImage.setOnClickListener { attachments.pickDocumentRequests.onNext(Unit) }
        binding.secondImage.setOnClickListener { attachments.takePhotoRequests.onNext(Unit) }
        binding.thirdImage.setOnClickListener { attachments.pickImageRequests.onNext(Unit) }
    }
}
