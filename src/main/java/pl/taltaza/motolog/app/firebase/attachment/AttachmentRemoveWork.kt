package pl.taltaza.motolog.app.firebase.attachment

import Q4.C_2
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import tripreport.DispatchLambda
import app.vehicle.list.DispatchingConsumer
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

    override fun createWork(): C_2<ListenableWorker.Result> {
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()

        // Input that cannot be parsed completes as success, so no retry loop starts.
        val workData = AttachmentWorkData.parseWorkData(inputData)
                ?: return C_2.b(ListenableWorker.Result.success())
        val userId = appUserProvider.getCurrentUser().userId
        // A signed-in user different from the one that queued the work makes the job fail instead
        // of acting on their data.
        if (workData.userId != userId) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        // The token is requested per vehicle and file pair, so both ids must come from the same
        // parsed work data.
        val uploadToken = fbAppProvider
                .fetchUploadToken(workData.vehicleId, workData.fileId)
                .r(r5.a_2.c)
        return H4.i(2, uploadToken, DispatchingConsumer(20, DispatchLambda(workData, 24)))
    }
}
