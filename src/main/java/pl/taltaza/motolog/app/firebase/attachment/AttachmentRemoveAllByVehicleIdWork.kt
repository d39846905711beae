package pl.taltaza.motolog.app.firebase.attachment

import Q4.C_2
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.vehicle.list.DispatchingConsumer
import endpoint.AttachmentEndpoint
import app.billing.DispatchFunction
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.MotoApplication
import app.user2.AuthStateHolder
import javax.inject.Inject

class AttachmentRemoveAllByVehicleIdWork(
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
    internal lateinit var attachmentEndpoint: AttachmentEndpoint

    /**
     * Dependencies are pulled from the account component on every run rather than injected, so
     * they reflect the account active at run time.
     */
    override fun createWork(): C_2<ListenableWorker.Result> {
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()
        attachmentEndpoint = motoAccountComponent.attachmentEndpoint.get()

        val inputData = inputData
        // Without a VEHICLE_ID there is nothing to remove. The job reports success so it is not
        // retried.
        val vehicleId = inputData.getString("VEHICLE_ID")
                ?: return C_2.b(ListenableWorker.Result.success())

        val removal = attachmentEndpoint.removeAllByVehicleId(vehicleId)
                .k(r5.a_2.c)
        val completed = g5.d(removal, DispatchingConsumer(18, DispatchFunction(25)), 0)
        return g5.d(completed, DispatchingConsumer(19, DispatchFunction(26)), 2)
    }
}
