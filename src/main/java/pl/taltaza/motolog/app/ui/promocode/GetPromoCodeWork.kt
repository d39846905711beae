/*
 * Runs as a WorkManager RxWorker that requests a promo code from the billing endpoint for one
 * user. It reads a user id and a request string from its input data and fills its injected fields
 * by hand from the application component. If the id differs from the current app user's id, it
 * fails without calling the endpoint. Otherwise the endpoint stream goes through the promo-code
 * error mapper and a result mapper into the Single<Result> that WorkManager waits on.
 */
package pl.taltaza.motolog.app.ui.promocode

import ae.AppUserProvider
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import db.z_2
import df.ResultMapper
import dg.BillingEndpoint
import ki.ObservableMapper
import lj.Logger
import oa.Single
import oi.PromoCodeErrorMapper
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.model.velmevio.GetPromoCodeRequest
import s8.n_2
import javax.inject.Inject

class GetPromoCodeWork(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    @Inject
    lateinit var gson: n_2

    @Inject
    lateinit var appUserProvider: AppUserProvider

    @Inject
    lateinit var billingEndpoint: BillingEndpoint

    override fun createWork(): Single<Result> {
        // setup data
        val userIdForWork = inputData.getString(USER_ID_KEY)
        // With no user id in the input, only the raw request string is logged; the id check below
        // still decides the result.
        if (userIdForWork == null) {
            val requestStr: String = inputData.getString(GET_PROMO_CODE_REQUEST_KEY) ?: ""
            Logger.log("$requestStr")
        }

        // init injects
        val motoApplication = applicationContext as MotoApplication
        val activityComponent = motoApplication.component()

        // These @Inject fields are assigned here from the component's providers. They must be set
        // before the request is built and the user is checked below.
        gson = activityComponent.view.gsonProvider.get()
        appUserProvider = activityComponent.view.appUserProviderProvider.get()
        billingEndpoint = activityComponent.billingEndpointProvider.get()

        // get data
        val vehicleJsonStr = inputData.getString(USER_ID_KEY) ?: ""

        // The string stored under GET_PROMO_CODE_REQUEST_KEY goes to gson with
        // GetPromoCodeRequest's class, and whatever comes back is the request sent to the
        // endpoint.
        val request = gson.b(GetPromoCodeRequest::class.java, inputData.getString(GET_PROMO_CODE_REQUEST_KEY))

        // is valid?
        val appUser = appUserProvider.getValue()
        // Despite its name, vehicleJsonStr holds the input user id. When it differs from the
        // current user's id, the worker ends with Result.failure(), which WorkManager does not
        // retry.
        if (vehicleJsonStr != appUser.id) {
            // failed
            return Single.just(Result.failure())
        }

        // perform computations
        val billingEndpointObs = billingEndpoint.getPromoCode(request)
        return z_2(billingEndpointObs)
            .i(ObservableMapper(PromoCodeErrorMapper.INSTANCE, 16))
            .l(ResultMapper(12))
    }

    companion object {
        /**
         * The caller must put the user id and the request string under these keys in the work's
         * input data.
         */
        const val USER_ID_KEY = "USER_ID_KEY"
        const val GET_PROMO_CODE_REQUEST_KEY = "GET_PROMO_CODE_REQUEST_KEY"
    }

}
