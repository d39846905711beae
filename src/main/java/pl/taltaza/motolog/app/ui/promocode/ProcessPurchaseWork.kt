/*
 * Sends a stored purchase to the billing server for verification as background work and reports
 * the outcome to WorkManager. The work takes its collaborators from the account component, builds
 * a PurchaseDto from its input data and turns the server's single answer into success.
 */
package pl.taltaza.motolog.app.ui.promocode

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import pl.taltaza.motolog.app.network.BillingEndpoint
import io.reactivex.Single
import javax.inject.Inject
import com.google.gson.Gson
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto

class ProcessPurchaseWork(context: Context, params: WorkerParameters): RxWorker(context, params) {

    @Inject
    lateinit var purchaseRepository: Gson

    @Inject
    lateinit var billingEndpoint: BillingEndpoint

    override fun createWork(): Single<Result> {
        val app = applicationContext as MotoApplication
        val component = app.getMotoAccountComponent()
        // Both fields are assigned here from the component's providers, before the request below
        // is built.
        purchaseRepository = component.jsonConverterProvider.get() as Gson
        billingEndpoint = component.billingEndpointProvider.get() as BillingEndpoint

        // The verifyPurchase stream must emit exactly one item. singleOrError turns an empty or
        // multi-item answer into an error, and onErrorReturn maps every error to Result.retry, so
        // WorkManager runs the work again.
        return billingEndpoint.verifyPurchase(inputData
            .let { data ->
                val purchaseDto = PurchaseDto()
                // A missing key becomes an empty string, so the request is still sent without that
                // field.
                purchaseDto.purchaseData = data.getString("PURCHASE_DATA_KEY") ?: ""
                purchaseDto.dataSignature = data.getString("DATA_SIGNATURE_KEY") ?: ""
                purchaseDto
            })
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.retry() }
    }

    companion object

}
