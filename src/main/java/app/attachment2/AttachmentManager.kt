package app.attachment2

import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment

// What repositories and view models hold of the attachment works; AttachmentWorkScheduler is the one
// implementation (also named DefaultAttachmentManager by some callers).
interface AttachmentManager
{
	fun scheduleUpload(localAttachment: LocalAttachment, overwrite: Boolean)
}
