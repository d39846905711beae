package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.purchase.ProcessPurchaseResponseDto
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.model.velmevio.GetPromoCodeRequest
import pl.taltaza.motolog.common.model.velmevio.VelmeVio
import java.io.IOException
import javax.inject.Inject

/**
 * Stand-in for the subscription server, which this build cannot reach: every request fails as
 * without a network, so no plan, promo code or purchase is ever confirmed (the user stays unpaid).
 */
class OfflineBillingEndpoint @Inject constructor() : BillingEndpoint {
    override fun fetch(cacheControl: String, language: String, userIdPrefix: String): Observable<List<FeatureSet5>> =
        Observable.error(unreachable())

    override fun getPromoCode(request: GetPromoCodeRequest): Observable<VelmeVio> = Observable.error(unreachable())

    override fun verifyPurchase(purchase: PurchaseDto): Observable<ProcessPurchaseResponseDto> = Observable.error(unreachable())

    override fun updateRoles(): Completable = Completable.error(unreachable())

    private fun unreachable() = IOException("The subscription server cannot be reached")
}
