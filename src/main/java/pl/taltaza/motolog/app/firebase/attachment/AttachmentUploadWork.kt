/*
 * Uploads one locally stored attachment file to Firebase Storage and tracks its progress in the
 * attachment's Room row. createWork checks the work data against the signed-in user, fetches an
 * upload token and loads the row. upload checks the status and remaining quota, marks the row
 * UPLOADING and puts the file. It then sets OK, or sets NOT_UPLOADED and asks for a retry. Every
 * status write goes through updateStatusById.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.core.content.FileProvider
import app.changelog.getAttachmentFileFor
import app.changelog.getAttachmentPath
import app.user.identity.UploadTokenProvider
import durdinapps.rxfirebase2.RxFirebaseStorage
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import app.user2.AuthStateHolder
import app.attachment2.AttachmentWorkData
import attachmentstorage.AttachmentRequest
import java.util.Objects
import javax.inject.Inject

class AttachmentUploadWork(
        private val context: Context,
        params: WorkerParameters
) : RxWorker(context, params) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    internal lateinit var fbAppProvider: UploadTokenProvider
    @Inject
    internal lateinit var appUserProvider: AuthStateHolder
    @Inject
    internal lateinit var roomDatabaseImpl: RoomDatabaseImpl

    fun updateStatusById(attachmentId: String,
                         updateStatus: UploadStatus): Single<ListenableWorker.Result> {
        val storedAttachment = roomDatabaseImpl.localAttachmentDao()
                .itemMaybe(attachmentId)
                .subscribeOn(Schedulers.io())
        // Only an existing row is changed; with no row nothing is written.
        val updated = storedAttachment.flatMapCompletable { localAttachment ->
            localAttachment.uploadStatus = updateStatus
            roomDatabaseImpl.localAttachmentDao().insertCompletable(localAttachment).subscribeOn(Schedulers.io())
        }
        // Completion becomes success whether or not a row was written; a failed read or write
        // stays an error.
        return updated.toSingle { ListenableWorker.Result.success() }
    }

    override fun createWork(): Single<ListenableWorker.Result> {
        Objects.toString(inputData)
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()
        roomDatabaseImpl = motoAccountComponent.roomDatabase.get()

        val workData = AttachmentWorkData.parseWorkData(inputData)
                ?: return Single.just(ListenableWorker.Result.success())
        val userId = appUserProvider.currentUser.userId
        if (workData.userId != userId) {
            return Single.just(ListenableWorker.Result.failure())
        }

        val uploadToken = fbAppProvider
                .fetchUploadToken(workData.vehicleId, workData.fileId)
                .subscribeOn(Schedulers.io())
        // The three functions handle the token Maybe: a token leads to reading the row and
        // uploading, a token error gives retry, and no token gives empty. The closing toSingle
        // fails with NoSuchElementException whenever the result is empty, which happens with no
        // token or with no stored row.
        return uploadToken.flatMap<ListenableWorker.Result>(
                { attachmentRequest ->
                    roomDatabaseImpl.localAttachmentDao()
                            .itemMaybe(workData.fileId)
                            .subscribeOn(Schedulers.io())
                            .flatMapSingle { localAttachment -> upload(attachmentRequest, localAttachment) }
                            .toMaybe()
                },
                { Maybe.just(ListenableWorker.Result.retry()) },
                { Maybe.empty() }
        ).toSingle()
    }

    private fun upload(attachmentRequest: AttachmentRequest, localAttachment: LocalAttachment): Single<ListenableWorker.Result> {
        // Only attachments waiting for upload, or ones that earlier hit the storage limit, are
        // sent; any other status ends as success with nothing done.
        if (localAttachment.uploadStatus != UploadStatus.NOT_UPLOADED
                && localAttachment.uploadStatus != UploadStatus.STORAGE_LIMIT_EXCEEDED) {
            return Single.just(ListenableWorker.Result.success())
        }
        val file = localAttachment.getAttachmentFileFor(applicationContext)
        // Example: 1,000 bytes left and a 2,500-byte file marks the row STORAGE_LIMIT_EXCEEDED and
        // ends as success, not retry. A later run passes the status check above and compares
        // again. A missing file has length 0 and passes this check.
        if (attachmentRequest.storageLeftInBytes < file.length()) {
            return updateStatusById(localAttachment.fileId, UploadStatus.STORAGE_LIMIT_EXCEEDED)
        }
        return updateStatusById(localAttachment.fileId, UploadStatus.UPLOADING).flatMap {
            val reference = attachmentRequest.storage.getReference(localAttachment.getAttachmentPath())
            // The file goes up as a content URI from the app's FileProvider, under the authority
            // in the file_provider_authority string.
            RxFirebaseStorage.putFile(
                    reference,
                    FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file)
            ).subscribeOn(Schedulers.io())
                    // As in AttachmentUploadJobService: an upload ends as OK; a failed one goes
                    // back to NOT_UPLOADED and is retried.
                    .flatMapSingle { updateStatusById(localAttachment.fileId, UploadStatus.OK) }
                    .onErrorResumeNext { _: Throwable ->
                        updateStatusById(localAttachment.fileId, UploadStatus.NOT_UPLOADED)
                                .map { ListenableWorker.Result.retry() }
                    }
        }
    }
}
