/*
 * Uploads a local attachment file to Firebase Storage when its stored status is NOT_UPLOADED or
 * STORAGE_LIMIT_EXCEEDED. The upload token supplies both the storage instance and the remaining
 * quota in storageLeftInBytes. If the file is larger than the quota, the row is marked
 * STORAGE_LIMIT_EXCEEDED and the job ends without a retry. Otherwise the row goes to UPLOADING,
 * the file is sent through a FileProvider content URI, and the status ends as OK or goes back to
 * NOT_UPLOADED with a reschedule. Unlike the download job, a missing local row ends the job, and
 * status writes only update rows that already exist.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import androidx.core.content.FileProvider
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.executors.AppExecutors
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.MotoApplication
import app.changelog.getAttachmentFileFor
import app.changelog.getAttachmentPath
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.firebase.storage.StorageHelper
import pl.taltaza.motolog.app.firebase.settings.Settings

class AttachmentUploadJobService: JobService() {

    @Inject
    lateinit var fbAppProvider: UploadTokenProvider

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var storageHelper: StorageHelper

    @Inject
    lateinit var roomDatabaseImpl: RoomDatabaseImpl

    override fun onStartJob(job: JobParameters): Boolean {
        (application as MotoApplication).appComponent.inject(this)

        val attachment = LocalAttachment.fromBundle(job.extras)
        // A null attachment from the extras finishes the job without a retry.
        attachment?.let {
            fbAppProvider.fetchUploadToken(attachment.vehicleId, attachment.fileId)
                .subscribeOn(Schedulers.io())
                .subscribe({ attachmentRequest ->
                    roomDatabaseImpl.localAttachmentDao().itemMaybe(attachment.fileId)
                        .subscribeOn(Schedulers.io())
                        .subscribe({ localAttachment ->
                            when {
                                // STORAGE_LIMIT_EXCEEDED is accepted so that an earlier quota
                                // refusal is checked again on a later run. UPLOADING and any other
                                // status fall to else, which keeps a row from being uploaded
                                // twice.
                                localAttachment.uploadStatus == UploadStatus.NOT_UPLOADED ||
                                        localAttachment.uploadStatus == UploadStatus.STORAGE_LIMIT_EXCEEDED -> {
                                    val localFile = localAttachment.getAttachmentFileFor(context)

                                    // Example: with 1000 bytes left and a 2048-byte file, 1000 <
                                    // 2048, so the file is refused; equal sizes go ahead.
                                    // File.length() gives 0 for a file that does not exist.
                                    if (attachmentRequest.storageLeftInBytes < localFile.length()) {
                                        updateUploadStatus(localAttachment.fileId, UploadStatus.STORAGE_LIMIT_EXCEEDED)
                                        jobFinished(job, false)
                                    }
                                    else {
                                        updateUploadStatus(localAttachment.fileId, UploadStatus.UPLOADING)
                                        val fileRef = attachmentRequest.storage.getReference(
                                            localAttachment.getAttachmentPath())
                                        // putFile receives a content URI built from the provider
                                        // authority resource. getUriForFile throws
                                        // IllegalArgumentException if the file lies outside the
                                        // provider's configured paths.
                                        val uploadTask = fileRef
                                            .putFile(FileProvider.getUriForFile(context,
                                                context.getString(R.string.file_provider_authority),
                                                localFile))

                                        uploadTask
                                            .addOnFailureListener {
                                                // Going back to NOT_UPLOADED lets the rescheduled
                                                // run pass the status gate again.
                                                updateUploadStatus(localAttachment.fileId, UploadStatus.NOT_UPLOADED)
                                                jobFinished(job, true)
                                            }
                                            .addOnSuccessListener {
                                                updateUploadStatus(localAttachment.fileId, UploadStatus.OK)
                                                jobFinished(job, false)
                                            }
                                    }
                                }

                                else -> jobFinished(job, false)
                            }
                        }, { jobFinished(job, true) }, { jobFinished(job, false) })
                }, { jobFinished(job, true) }) ?: jobFinished(job, false)
        } ?: jobFinished(job, false)

        return true
    }

    /**
     * Writes on the io scheduler by re-inserting the existing row with the new status; if no row
     * is found, nothing is written.
     */
    private fun updateUploadStatus(fileId: String, status: UploadStatus) {
        Single.just(Any()).subscribeOn(Schedulers.io()).subscribe {
            roomDatabaseImpl.localAttachmentDao().itemMaybe(fileId)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    it.uploadStatus = status
                    roomDatabaseImpl.localAttachmentDao().insert(it)
                }
        }
    }

    /**
     * Returning true asks the dispatcher to reschedule the job if it is stopped mid-upload.
     */
    override fun onStopJob(job: JobParameters): Boolean {
        return true
    }

    companion object {
    }
}
