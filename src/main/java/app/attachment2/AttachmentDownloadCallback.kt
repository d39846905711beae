/*
 * Turns the outcome of one attachment download into a status update. A failed download marks the
 * attachment NOT_DOWNLOADED and returns that update wrapped in further callback objects. A
 * finished download marks it OK and returns the update as it is.
 */
package app.attachment2

import app.billing.DispatchFunction
import app.ui.bind.IndexedCallback
import app.ui.bind.LabeledRow
import app.vehicle.list.DispatchingConsumer
import listeners.BillingListenerFactory
import pl.taltaza.motolog.app.firebase.attachment.AttachmentDownloadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus

// Type 0 handles a failed download, any other type a finished one.
class AttachmentDownloadCallback(
	private val work: AttachmentDownloadWork,
	private val attachment: LocalAttachment,
	private val type: Int

) : (Any) -> Any
{
	override fun invoke(it: Any): Any
	{
		return when(type)
		{
			0 ->
			{
				// The cast only checks the argument's type. The error itself is not used further.
				it as Throwable
				val completable = work.updateStatus(attachment, UploadStatus.NOT_DOWNLOADED)
				LabeledRow(IndexedCallback(completable, DispatchingConsumer(7, DispatchFunction(24)), 0), BillingListenerFactory(20), null)
			}
			else ->
			{
				it as com.google.firebase.storage.e
				work.updateStatus(attachment, UploadStatus.OK)
			}
		}
	}
}
