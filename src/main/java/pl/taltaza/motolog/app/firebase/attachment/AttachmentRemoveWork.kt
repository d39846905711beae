/*
 * Deletes one attachment's object from Firebase Storage as a WorkManager job. createWork fills its
 * fields from the account component, parses the work data and checks that it belongs to the
 * signed-in user. It then fetches an upload token whose storage handle locates the object, and
 * deletes it. Errors from both the token fetch and the delete reach the final onErrorReturn and
 * are turned into a result there.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.firebase.storage.StorageException
import durdinapps.rxfirebase2.RxFirebaseStorage
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.MotoApplication
import app.user2.AuthStateHolder
import app.attachment2.AttachmentWorkData
import javax.inject.Inject

class AttachmentRemoveWork (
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

    override fun createWork(): Single<ListenableWorker.Result> {
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()

        // Unparsable input ends as success so it is not retried; work queued for a different user
        // ends as failure, which also stops it.
        val workData = AttachmentWorkData.parseWorkData(inputData)
                ?: return Single.just(ListenableWorker.Result.success())
        val userId = appUserProvider.currentUser.userId
        if (workData.userId != userId) {
            return Single.just(ListenableWorker.Result.failure())
        }

        // This is a Maybe: if it completes with no token, flatMapSingle signals
        // NoSuchElementException, which is not a StorageException and so ends as retry.
        val uploadToken = fbAppProvider
                .fetchUploadToken(workData.vehicleId, workData.fileId)
                .subscribeOn(Schedulers.io())
        return uploadToken.flatMapSingle { attachmentRequest ->
            // The storage path is "v_m_attachment/" plus the three ids joined by "/". For
            // example, vehicle "v1", model "m2" and file "f3" give "v_m_attachment/v1/m2/f3".
            val path = "v_m_attachment/" + workData.vehicleId + "/" + workData.modelId + "/" + workData.fileId
            RxFirebaseStorage.delete(attachmentRequest.storage.getReference(path))
                    .subscribeOn(Schedulers.io())
                    .toSingle { ListenableWorker.Result.success() }
        }.onErrorReturn { error ->
            // As in AttachmentRemoveJobService: a cancelled, out-of-retries or already missing
            // object ends the work; any other failure is tried again.
            when ((error as? StorageException)?.errorCode) {
                -13040, -13030, -13010 -> ListenableWorker.Result.success()
                else -> ListenableWorker.Result.retry()
            }
        }
    }
}
