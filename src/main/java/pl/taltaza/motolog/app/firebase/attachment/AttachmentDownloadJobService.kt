/*
 * Downloads one attachment from Firebase Storage into its local file and records the progress in
 * the local attachment table. onStartJob reads a LocalAttachment from the job extras.
 * downloadIfNeeded then fetches an upload token to get a FirebaseStorage instance and looks up the
 * local row. downloadAttachment moves the status from DOWNLOADING to either OK or NOT_DOWNLOADED,
 * each write going through updateUploadStatus on the io scheduler. A token fetch failure or a
 * failed transfer asks the dispatcher to reschedule; every other ending finishes the job without a
 * retry.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.annotation.SuppressLint
import android.content.Context
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.google.firebase.storage.FirebaseStorage
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.executors.AppExecutors
import pl.taltaza.motolog.app.MotoApplication
import app.changelog.getAttachmentFileFor
import app.changelog.getAttachmentPath
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.firebase.settings.Settings

class AttachmentDownloadJobService: JobService() {

    @Inject
    lateinit var fbAppProvider: UploadTokenProvider

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var roomDatabaseImpl: RoomDatabaseImpl

    /**
     * Injection has to run first, because each lateinit field below is read later in this call
     * chain.
     */
    override fun onStartJob(job: JobParameters): Boolean {
        (application as MotoApplication).appComponent.inject(this)

        // A null result means the extras held no usable attachment, so the job ends without a
        // retry.
        val attachment = LocalAttachment.fromBundle(job.extras)

        attachment?.let {
            downloadIfNeeded(attachment, job) ?: jobFinished(job, false)
        } ?: run {
            jobFinished(job, false)
        }

        // Returning true tells the dispatcher the work continues asynchronously, so each path must
        // end in a jobFinished call.
        return true
    }

    /**
     * Only a row whose status is NOT_DOWNLOADED gets downloaded; any other status ends the job.
     * When no row exists (the Maybe completes empty), the job's own attachment is downloaded
     * instead.
     */
    @SuppressLint("CheckResult")
    private fun downloadIfNeeded(attachment: LocalAttachment, job: JobParameters) =
        fbAppProvider.fetchUploadToken(attachment.vehicleId, attachment.fileId).map { it.storage }
            .subscribeOn(Schedulers.io())
            .subscribe({ storageRef ->
                roomDatabaseImpl.localAttachmentDao().itemMaybe(attachment.fileId)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // downloading only if status == NOT_DOWNLOADED
                        if (it.uploadStatus == UploadStatus.NOT_DOWNLOADED) {
                            downloadAttachment(storageRef, attachment, it, job)
                        } else {
                            jobFinished(job, false)
                        }
                    }, {}, {
                        // With no stored row, the bundle's attachment serves as both source and
                        // target, and updateUploadStatus's empty branch inserts it as a local row.
                        downloadAttachment(storageRef, attachment, attachment, job)
                    })
            }, {
                jobFinished(job, true)
            })

    /**
     * The remote path comes from attachment, while the destination file and the status row come
     * from localAttachment.
     */
    private fun downloadAttachment(
        storageRef: FirebaseStorage,
        attachment: LocalAttachment,
        localAttachment: LocalAttachment,
        job: JobParameters
    ) {
        val fileRef = storageRef.getReference(attachment.getAttachmentPath())
        // Creates the parent directories first so that getFile has a directory to write the file
        // into.
        val localFile = localAttachment.getAttachmentFileFor(context).also {
            it.parentFile.mkdirs()
        }

        // Once DOWNLOADING is written, a later downloadIfNeeded run skips this row, because its
        // status is no longer NOT_DOWNLOADED.
        updateUploadStatus(localAttachment, UploadStatus.DOWNLOADING)
        fileRef.getFile(localFile)
            .addOnFailureListener {
                // Resetting to NOT_DOWNLOADED lets the rescheduled run pass the status check in
                // downloadIfNeeded again.
                updateUploadStatus(localAttachment, UploadStatus.NOT_DOWNLOADED)
                jobFinished(job, true)
            }
            .addOnSuccessListener {
                updateUploadStatus(localAttachment, UploadStatus.OK)
                jobFinished(job, false)
            }
    }

    @SuppressLint("CheckResult")
    private fun updateUploadStatus(attachment: LocalAttachment, status: UploadStatus) {
        // Switches to the io scheduler before touching the DAO. An existing row gets the new
        // status and is inserted again; if there is no row, the given attachment is marked local
        // and inserted.
        Single.just(Any()).subscribeOn(Schedulers.io()).subscribe {
            roomDatabaseImpl.localAttachmentDao().itemMaybe(attachment.fileId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    it.uploadStatus = status
                    roomDatabaseImpl.localAttachmentDao().insert(it)
                }, {}, {
                    attachment.isLocal = true
                    attachment.uploadStatus = status
                    roomDatabaseImpl.localAttachmentDao().insert(attachment)
                })
        }
    }

    /**
     * Returning true asks the dispatcher to reschedule the job if it is stopped before finishing.
     */
    override fun onStopJob(job: JobParameters): Boolean {
        return true
    }

    companion object {
    }
}
