package pl.taltaza.motolog.app.firebase.attachment

import Q4.C_2
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.vehicle.list.DispatchingConsumer
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import startup.StartupCallable
import app.user2.AuthStateHolder
import app.attachment2.AttachmentWorkData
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

    /**
     * The status is looked up by id alone, so a caller needs only the stored fileId, not a full
     * LocalAttachment.
     */
    fun updateStatusById(attachmentId: String,
                         updateStatus: UploadStatus): H4.i {
        val storedAttachment = roomDatabaseImpl.localAttachmentDao()
                .itemMaybe(attachmentId)
                .r(r5.a_2.c)
        val updated = H4.d(4, storedAttachment, DispatchingConsumer(22, TripViewDispatcher(23, updateStatus, this)))
        return H4.i(updated, StartupCallable(6))
    }

    override fun createWork(): C_2<ListenableWorker.Result> {
        Objects.toString(inputData)
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()
        roomDatabaseImpl = motoAccountComponent.roomDatabase.get()

        // Unparseable input finishes as success so it is dropped rather than retried.
        val workData = AttachmentWorkData.parseWorkData(inputData)
                ?: return C_2.b(ListenableWorker.Result.success())
        val userId = appUserProvider.getCurrentUser().userId
        // An upload queued for a different user fails instead of being sent under the current
        // account.
        if (workData.userId != userId) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        val uploadToken = fbAppProvider
                .fetchUploadToken(workData.vehicleId, workData.fileId)
                .r(r5.a_2.c)
        return H4.i(2, uploadToken, DispatchingConsumer(24, TripViewDispatcher(22, this, workData)))
    }
}
