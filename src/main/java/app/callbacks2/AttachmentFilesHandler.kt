/*
 * Works as a kind-selected callback for AttachmentViewModel. Kinds 0 and 2 push a mutable copy of
 * an attachment list to owner.localAttachments, and kind 1 forwards a list to
 * owner.deletedAttachments. Any other kind maps one attachment to its File.
 */
package app.callbacks2

import app.files.AttachmentFiles
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import java.io.File

class AttachmentFilesHandler(
    val owner: AttachmentViewModel,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val list = p1 as List<LocalAttachment>
                owner.localAttachments.d(list.toMutableList())
                return Unit
            }
            1 -> {
                owner.deletedAttachments.d(p1 as List<*>)
                return Unit
            }
            2 -> {
                val list = p1 as List<LocalAttachment>
                owner.localAttachments.d(list.toMutableList())
                return Unit
            }
            else -> {
                val it = p1 as LocalAttachment
                // AttachmentFileProcessor uses kind 3 in its selection chain to resolve each
                // matching attachment to a file.
                return if (it.isLocal) AttachmentFiles.localFile(it, owner.context)
                else File(it.originalPath)
            }
        }
    }
}
