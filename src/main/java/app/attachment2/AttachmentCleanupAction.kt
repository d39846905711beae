package app.attachment2

import app.changelog.getAttachmentFileFor
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus

// Type 0 removes the given attachments and schedules their remote removal;
// any other type only drops local copies in a settled status.
class AttachmentCleanupAction(
	private val manager: AttachmentWorkScheduler,
	private val type: Int

) : (Any) -> Any
{
	override fun invoke(it: Any): Any
	{
		val list = it as List<LocalAttachment>
		when(type)
		{
			0 -> for(attachment in list)
			{
				manager.roomDatabaseImpl.localAttachmentDao().delete(attachment)
				attachment.getAttachmentFileFor(manager.ctx).delete()
				manager.scheduleRemoval(attachment)
			}
			else -> for(attachment in list)
			{
				if(setOf(UploadStatus.OK, UploadStatus.DOWNLOADING, UploadStatus.NOT_DOWNLOADED, UploadStatus.FOR_REMOVAL).contains(attachment.uploadStatus))
				{
					attachment.getAttachmentFileFor(manager.ctx).delete()
					manager.roomDatabaseImpl.localAttachmentDao().delete(attachment)
				}
			}
		}
		return Unit
	}
}
