/*
 * Works as a kind-selected callback for AttachmentViewModel. With kind 0 it takes a Vehicle and
 * builds a non-local NOT_UPLOADED attachment for the file path in value. The attachment is saved
 * at once when owner.pendingModelId is set; otherwise an AttachmentAppender, wrapped in
 * FunctionalAdapter kind 3, adds it to the list. Any other kind takes the attachment list, picks a
 * path to open and emits it through owner.viewFileRequests.
 */
package app.callbacks2

import app.callbacks.CapturingPredicate
import app.callbacks.MappingFunction
import app.files.AttachmentFiles
import app.rx.RxHelpers
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File

class AttachmentFileProcessor(
    val owner: AttachmentViewModel,
    val value: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val vehicle: Vehicle = p1 as Vehicle
                val attachment = LocalAttachment()
                // The extension comes from the source path: "/x/a.pdf" gives a new name ending
                // ".pdf", and a path with no extension leaves only a trailing dot.
                attachment.fileId = LocalAttachment.newFileName() + '.' + File(value).extension
                attachment.vehicleId = vehicle.id
                attachment.originalPath = value
                // Not local means the file still sits at originalPath; saveAttachment copies it
                // and sets the flag to true.
                attachment.isLocal = false
                attachment.uploadStatus = UploadStatus.NOT_UPLOADED

                // Without a model id nothing can be stored yet, so the attachment waits in the
                // list until attachTo saves the non-local ones.
                owner.pendingModelId?.let { modelId ->
                    attachment.modelId = modelId
                    owner.saveAttachment(attachment)
                } ?: run {
                    val attachments = owner.localAttachments
                    val single = RxHelpers.firstElement(attachments, attachments)
                    val function = AttachmentAppender(attachment, owner, 0)
                    single.a(FunctionalAdapter(3, function))
                }
            }
            else -> {
                val list = p1 as List<LocalAttachment>
                val files: List<File> = list.map {
                    if (it.isLocal)
                        (AttachmentFiles.localFile(it, owner.context))
                    else
                        (File(it.originalPath))
                }
                // These are the paths of resolved files that AttachmentFiles.isAvailable accepts,
                // in list order.
                val downloadedPaths = files.filter(AttachmentFiles::isAvailable).map(File::getAbsolutePath)
                val matchesFileId = CapturingPredicate(value, 2)
                val fileExists = MappingFunction(19)
                // The sequence is lazy, so once a match is found, later entries are never resolved
                // or checked. With no match it falls back to v5.A_2.z(downloadedPaths), and a null
                // from that becomes an empty path.
                val selectedPath = list.asSequence()
                    .filter { matchesFileId(it) as Boolean }
                    .map(AttachmentFilesHandler(owner, 3))
                    .filter { fileExists(it) as Boolean }
                    .map(MappingFunction(20))
                    .firstOrNull() as String? ?: v5.A_2.z(downloadedPaths) as String? ?: ""
                // The chosen path is emitted even when it is empty, paired with every available
                // path.
                owner.viewFileRequests.d(selectedPath to downloadedPaths)
            }
        }
        // Always returns Unit; both kinds work only by side effect.
        return Unit
    }
}
