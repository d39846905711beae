package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.changelog.getAttachmentFileFor
import app.changelog.getAttachmentPath
import com.google.firebase.storage.FirebaseStorage
import app.dal.fill.FillCollection
import app.user.identity.UploadTokenProvider
import durdinapps.rxfirebase2.RxFirebaseStorage
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.user2.AuthStateHolder
import app.attachment2.AttachmentWorkData
import javax.inject.Inject

class AttachmentDownloadWork(
        private val context: Context,
        params: WorkerParameters
) : RxWorker(context, params) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    internal lateinit var fbAppProvider: UploadTokenProvider
    @Inject
    internal lateinit var attachmentStorage: FillCollection
    @Inject
    internal lateinit var appUserProvider: AuthStateHolder
    @Inject
    internal lateinit var roomDatabaseImpl: RoomDatabaseImpl

    fun startDownload(attachmentRef: FirebaseStorage, jAttachment: LocalAttachment): Single<ListenableWorker.Result> {
        // The storage reference is built from the attachment's own path, so the local file and the
        // remote object share the same relative location.
        val firebaseStorage = attachmentRef.getReference(jAttachment.getAttachmentPath())
        val firebaseTask = firebaseStorage
        val file = jAttachment.getAttachmentFileFor(context)
        // The parent directory must exist before the file is written into it. A file with no
        // parent is skipped, and a failed mkdirs is not checked here.
        file.parentFile?.mkdirs()

        // Marks the attachment as downloading before the file itself is fetched
        return updateStatus(jAttachment, UploadStatus.DOWNLOADING).flatMap {
            // As in AttachmentDownloadJobService: a download ends as OK; a failed one goes back to
            // NOT_DOWNLOADED and is retried.
            RxFirebaseStorage.getFile(firebaseTask, file).subscribeOn(Schedulers.io())
                    .flatMap { updateStatus(jAttachment, UploadStatus.OK) }
                    .onErrorResumeNext { _: Throwable ->
                        updateStatus(jAttachment, UploadStatus.NOT_DOWNLOADED)
                                .map { ListenableWorker.Result.retry() }
                    }
        }
    }

    fun updateStatus(jAttachment: LocalAttachment,
                     updateStatus: UploadStatus): Single<ListenableWorker.Result> {
        val storedAttachment = roomDatabaseImpl.localAttachmentDao()
                .itemMaybe(jAttachment.fileId)
                .subscribeOn(Schedulers.io())
        // A stored row gets the new status; with no row yet, the given attachment is saved as a
        // new local record carrying the new status.
        val updated = storedAttachment
                .switchIfEmpty(Maybe.fromCallable { jAttachment.isLocal = true; jAttachment })
                .flatMapCompletable { attachment ->
                    attachment.uploadStatus = updateStatus
                    roomDatabaseImpl.localAttachmentDao().insertCompletable(attachment).subscribeOn(Schedulers.io())
                }
        return updated.toSingle { ListenableWorker.Result.success() }
    }

    override fun createWork(): Single<ListenableWorker.Result> {
        // The worker context must be the MotoApplication instance, otherwise this cast throws
        // before any work starts.
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        attachmentStorage = motoAccountComponent.fillCollection.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()
        roomDatabaseImpl = motoAccountComponent.roomDatabase.get()

        // Unreadable input ends as success, so WorkManager does not retry a job that can never
        // parse.
        val workData = AttachmentWorkData.parseWorkData(inputData)
                ?: return Single.just(ListenableWorker.Result.success())
        val userId = appUserProvider.currentUser.userId
        // Work queued under another account fails instead of running against the current user's
        // data.
        if (workData.userId != userId) {
            return Single.just(ListenableWorker.Result.failure())
        }

        val io = Schedulers.io()
        // The original picked a Firebase app named for the vehicle and signed it in; the Storage
        // stand-in keeps one local storage and has no sign-in, so that single instance is used.
        val storage = Maybe.just(Any())
                .observeOn(AndroidSchedulers.mainThread())
                .map { FirebaseStorage.getInstance() }
                .observeOn(io)
        return storage.flatMapSingle { firebaseStorage ->
            val stored = roomDatabaseImpl.localAttachmentDao().itemMaybe(workData.fileId).subscribeOn(io)
            // Only NOT_DOWNLOADED attachments, or ones left DOWNLOADING by an interrupted run, are
            // downloaded. Any other status ends the worker with success, so nothing is retried.
            // With no stored row, a record is made from the work data and downloaded.
            stored.switchIfEmpty(Maybe.fromCallable {
                LocalAttachment(fileId = workData.fileId, vehicleId = workData.vehicleId, modelId = workData.modelId)
            }).flatMapSingle { localAttachment ->
                if (localAttachment.uploadStatus == UploadStatus.NOT_DOWNLOADED ||
                        localAttachment.uploadStatus == UploadStatus.DOWNLOADING) {
                    startDownload(firebaseStorage, localAttachment)
                } else {
                    Single.just(ListenableWorker.Result.success())
                }
            }
        }
    }
}
