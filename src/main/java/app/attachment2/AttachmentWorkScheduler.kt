/*
 * Queues background removal and upload jobs for attachments through WorkManager, and reconciles
 * the attachments of one vehicle model. Both scheduling methods build input data from the current
 * user id and the attachment, need a connected network, and retry with exponential backoff
 * starting at one second. Jobs are unique per attachment key. syncAttachments merges the local
 * Room rows with the remote list and passes the result to the type-0 cleanup action.
 */
package app.attachment2

import admin.AdminEndpoint
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.firebase.tripsync.TripCoordsMapper
import app.user2.AuthStateHolder
import app.vehicle.list.DispatchingConsumer
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.firebase.attachment.AttachmentRemoveWork
import pl.taltaza.motolog.app.firebase.attachment.AttachmentUploadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.attachment.Attachment

class AttachmentWorkScheduler @Inject constructor(
	@JvmField val ctx: Context,
	@JvmField val roomDatabaseImpl: RoomDatabaseImpl,
	@JvmField val adminEndpoint: AdminEndpoint,
	@JvmField val attachmentDao: AttachmentDaoAdapter,
	@JvmField val appUserProvider: AuthStateHolder

) : AttachmentManager
{
	fun scheduleRemoval(attachment: LocalAttachment)
	{
		val userId = appUserProvider.currentUser.id
		val data: Data = AttachmentWorkData.createWorkData(userId, attachment)

		val workRequest = OneTimeWorkRequest.Builder(AttachmentRemoveWork::class.java)
			                  .setInputData(data)
			                  .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000L, TimeUnit.MILLISECONDS)
			                  .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
			                  .build()

		// REPLACE cancels any pending removal queued under the same key and enqueues this request
		// instead.
		WorkManager.getInstance(ctx).enqueueUniqueWork("remove_${AttachmentWorkData.toWorkKey(data)}", ExistingWorkPolicy.REPLACE, workRequest)
	}

	override fun scheduleUpload(localAttachment: LocalAttachment, overwrite: Boolean)
	{
		val userId = appUserProvider.currentUser.id
		val data: Data = AttachmentWorkData.createWorkData(userId, localAttachment)

		val workRequest = OneTimeWorkRequest.Builder(AttachmentUploadWork::class.java)
			                  .setInputData(data)
			                  .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000L, TimeUnit.MILLISECONDS)
			                  .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
			                  .build()

		// When overwrite is false, KEEP leaves an upload already queued or running under the same
		// key in place and drops this request. When it is true, the new request replaces the old
		// one.
		WorkManager.getInstance(ctx).enqueueUniqueWork("upload_${AttachmentWorkData.toWorkKey(data)}", if(overwrite) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, workRequest)
	}

	fun syncAttachments(vehicleId: String, modelId: String)
	{
		val localAttachments = roomDatabaseImpl.localAttachmentDao().byVehicleIdModelId(vehicleId, modelId)
		val attachment = Attachment()
		attachment.vehicleId = vehicleId
		attachment.modelId = modelId
		// A template Attachment with only the vehicle id and model id set serves as the query for
		// the remote observation.
		val remoteAttachments = attachmentDao.observeValueFlowable(attachment)
		val combined = Flowable.combineLatest(localAttachments
			         , remoteAttachments.map(DispatchingConsumer(13, TripCoordsMapper(1, vehicleId, modelId) as (Any?) -> Any)) as Flowable<List<LocalAttachment>>
			         , UniqueAttachmentMerger())
		// firstOrError takes only the first combined emission and then ends. In the merger, remote
		// entries come first, so they win when file ids are duplicated. The merged list then goes
		// to cleanup type 0, which deletes each row and file and schedules its remote removal.
		combined.firstOrError().subscribe(DispatchingConsumer(14, AttachmentCleanupAction(this, 0) as (Any?) -> Any))
	}
}
