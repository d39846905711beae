package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.purchase.ProcessPurchaseResponseDto
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.model.velmevio.GetPromoCodeRequest
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

/**
 * The subscription server: the feature sets (plans) on offer, the promo code for the keywords a
 * user entered, and the verification of a store purchase.
 */
interface BillingEndpoint {
    /**
     * The plans, in [language]; [cacheControl] is "only-if-cached" for the stored answer and
     * "no-cache" for a fresh one; [userIdPrefix] is the first four characters of the user id.
     */
    fun fetch(cacheControl: String, language: String, userIdPrefix: String): Observable<List<FeatureSet5>>

    fun getPromoCode(request: GetPromoCodeRequest): Observable<VelmeVio>

    fun verifyPurchase(purchase: PurchaseDto): Observable<ProcessPurchaseResponseDto>

    /** Asks the server to recompute the signed-in user's roles from their purchases. */
    fun updateRoles(): Completable
}
