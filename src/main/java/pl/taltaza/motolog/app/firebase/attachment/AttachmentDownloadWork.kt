package pl.taltaza.motolog.app.firebase.attachment

import Q4.C_2
import app.report.trip.ActionDispatcher
import actions.AttachmentStatusLambda
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import attachmentfiles.getAttachmentFileFor
import attachmentfiles.getAttachmentPath
import com.google.firebase.storage.g_2
import app.fuel2.CompositeLambda
import app.vehicle.list.DispatchingConsumer
import app.dal.fill.FillCollection
import app.billing.DispatchFunction
import holder.ListHolder
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import startup.StartupCallable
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

    fun startDownload(attachmentRef: g_2, jAttachment: LocalAttachment): g5.d {
        // The storage reference is built from the attachment's own path, so the local file and the
        // remote object share the same relative location.
        val firebaseStorage = attachmentRef.e(jAttachment.getAttachmentPath())
        val firebaseTask = firebaseStorage
        val file = jAttachment.getAttachmentFileFor(context)
        // The parent directory must exist before the file is written into it. A file with no
        // parent is skipped, and a failed mkdirs is not checked here.
        file.parentFile?.mkdirs()

        // Marks the attachment as downloading before the file itself is fetched
        return g5.d(
                updateStatus(jAttachment, UploadStatus.DOWNLOADING),
                DispatchingConsumer(11, CompositeLambda(firebaseTask, file, this, jAttachment, 8)),
                0
        )
    }

    fun updateStatus(jAttachment: LocalAttachment,
                     updateStatus: UploadStatus): H4.i {
        val storedAttachment = roomDatabaseImpl.localAttachmentDao()
                .itemMaybe(jAttachment.fileId)
                .r(r5.a_2.c)
        val checked = H4.d(4, storedAttachment, DispatchingConsumer(5, TripViewDispatcher(18, updateStatus, this)))
        val updated = H4.d(3, checked, DispatchingConsumer(6, AttachmentStatusLambda(jAttachment, updateStatus, this, 2)))
        return H4.i(updated, StartupCallable(4))
    }

    override fun createWork(): C_2<ListenableWorker.Result> {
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
                ?: return C_2.b(ListenableWorker.Result.success())
        val userId = appUserProvider.getCurrentUser().userId
        // Work queued under another account fails instead of running against the current user's
        // data.
        if (workData.userId != userId) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        val fbApp = fbAppProvider
        val vehicleId = workData.vehicleId
        val io = r5.a_2.c
        val source = Q4.l_2.l(Any())
                .n(S4.a_2.a())
                .m(ListHolder(16, vehicleId, fbApp))
                .n(io)
        val attachments = d5.j_2(source, ActionDispatcher(TripViewDispatcher(15, fbApp, vehicleId), 14), 0)
        return H4.i(
                2,
                attachments.m(ActionDispatcher(DispatchFunction(16), 18)).r(io),
                DispatchingConsumer(8, TripViewDispatcher(17, this, workData))
        )
    }
}
