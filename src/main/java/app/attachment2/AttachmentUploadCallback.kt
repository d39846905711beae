/*
 * Turns the outcome of one attachment upload into a status update keyed by the attachment's file
 * id. A finished upload marks it OK and returns that update. A failed one marks it NOT_UPLOADED
 * and returns the update wrapped in further callback objects.
 */
package app.attachment2

import app.billing.DispatchFunction
import app.ui.bind.IndexedCallback
import app.ui.bind.LabeledRow
import app.vehicle.list.DispatchingConsumer
import listeners.BillingListenerFactory
import pl.taltaza.motolog.app.firebase.attachment.AttachmentUploadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus

// Type 0 handles a finished upload, any other type a failed one.
class AttachmentUploadCallback(
	private val work: AttachmentUploadWork,
	private val attachment: LocalAttachment,
	private val type: Int
) : (Any) -> Any
{
	override fun invoke(it: Any): Any
	{
		return when(type)
		{
			// The order of types is the reverse of the download callback, where type 0 is the
			// failure case.
			0 ->
			{
				it as com.google.firebase.storage.A_2
				work.updateStatusById(attachment.fileId, UploadStatus.OK)
			}
			else ->
			{
				it as Throwable
				val completable = work.updateStatusById(attachment.fileId, UploadStatus.NOT_UPLOADED)
				LabeledRow(IndexedCallback(completable, DispatchingConsumer(23, DispatchFunction(28)), 0), BillingListenerFactory(21), null)
			}
		}
	}
}
