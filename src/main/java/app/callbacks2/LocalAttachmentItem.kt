package app.callbacks2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment

/** One attachment tile of an attachment list (AttachmentViewModel.items). */
class LocalAttachmentItem(val attachment: LocalAttachment) : ListItem {

    override fun id(): String = attachment.fileId

    override fun getLayoutId(): Int = R.layout.bill_attachment_item

    override fun isSameItem(other: ListItem): Boolean = attachment == (other as? LocalAttachmentItem)?.attachment

    override fun getViewProvider(): Any? = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bill_attachment_item, parent, false)) {
            init {
                // a tap opens the tile (0), a long press selects it (1); the screen takes both from the adapter.
                itemView.setOnClickListener { attachRelay.accept(0 to (item as LocalAttachmentItem).attachment.fileId) }
                itemView.setOnLongClickListener { attachRelay.accept(1 to (item as LocalAttachmentItem).attachment.fileId); true }
            }
        }
    }
}
