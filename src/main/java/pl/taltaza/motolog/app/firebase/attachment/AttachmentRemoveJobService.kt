/*
 * Deletes one attachment's file from Firebase Storage and leaves local data unchanged. The
 * attachment is read from the job extras, and an upload token supplies the storage instance used
 * to build the file reference. A successful delete, or a StorageException carrying one of the
 * three listed error codes, finishes the job without a retry. A different delete failure or a
 * failed token fetch reschedules it.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.google.firebase.storage.StorageException
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.executors.AppExecutors
import pl.taltaza.motolog.app.MotoApplication
import app.changelog.getAttachmentPath
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.firebase.storage.StorageHelper
import pl.taltaza.motolog.app.firebase.settings.Settings

class AttachmentRemoveJobService: JobService() {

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

        // A null attachment from the extras ends the job at once without a retry.
        val attachment = LocalAttachment.fromBundle(job.extras)
        attachment?.let {
            fbAppProvider.fetchUploadToken(attachment.vehicleId, attachment.fileId)
                .subscribeOn(Schedulers.io())
                .subscribe({ attachmentRequest ->
                    val fileRef = attachmentRequest.storage.getReference(
                        attachment.getAttachmentPath())
                    // The failure listener returns early for the three listed codes, so only the
                    // remaining failures reach the reschedule call below.
                    fileRef.delete()
                        .addOnFailureListener { exception ->
                            (exception as? StorageException)?.let {
                                // StorageException error codes
                                when(it.errorCode) {
                                    -13040,
                                    -13030,
                                    -13010 -> { jobFinished(job, false); return@addOnFailureListener }
                                }
                            }
                            // Reached by non-StorageException failures and by error codes outside
                            // the list, so the delete is tried again later.
                            jobFinished(job, true)
                        }
                        .addOnSuccessListener {
                            jobFinished(job, false)
                        }
                }, { jobFinished(job, true) }) ?: jobFinished(job, false)
        } ?: jobFinished(job, false)

        return true
    }

    override fun onStopJob(job: JobParameters): Boolean {
        return true
    }

    companion object {

    }
}
