/*
 * Shows subscription products in a carousel and starts their purchase flows through the client
 * made by b_2, which gets this presenter as its PurchasesUpdatedListener. Each purchase is a
 * LaunchPurchaseFlow that runs at once when connected is true and is otherwise wrapped in a
 * BillingConnectionListener. onResume watches the current user's subscription record and pushes
 * product lists into carouselFlowable, keeping the last one in items. carousel replays items and
 * then follows those updates.
 */
package pl.taltaza.motolog.app.ui.billing.fragment

import analytics.Analytics
import android.content.Context
import androidx.fragment.app.FragmentActivity
import billing.BillingConnectionListener
import carousel.SubscriptionItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.b_2
import crash.CrashReporter
import dao.SubscriptionDao
import daoext.observe
import endpoint.BillingEndpoint
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.dal.subscription.Subscription
import rx.Observable
import subjects.BehaviorSubject
import subscriptions.LaunchPurchaseFlow
import subscriptions.SubscriptionPresenter
import user.AppUserProvider

class SubscriptionPresenterImpl @Inject constructor(
        private val billingEndpoint: BillingEndpoint,
        private val locale: Locale,
        private val context: Context,
        private val analytics: Analytics,
        private val appUserProvider: AppUserProvider,
        private val crashlytics: CrashReporter,
        private val subscriptionDao: SubscriptionDao
) : MPresenterImpl(), SubscriptionPresenter, PurchasesUpdatedListener {

    val carouselFlowable = BehaviorSubject<List<Any>>()
    private val billingClient = b_2(context, this)
    val purchaseSubject = BehaviorSubject<Any>()
    var products: List<Any> = emptyList()
    var items: List<Any> = products
    val carousel: Observable<List<Any>>
    val errorSubject = BehaviorSubject<Any>()

    /**
     * While this is false, purchases are deferred through BillingConnectionListener, and onResume
     * keeps the previous items instead of the loaded products.
     */
    private var connected: Boolean = false

    init {

        billingClient.c(BillingConnectionListener(this, {}, 1))

        // current items first, then every carousel update
        carousel = Observable.concat(
                Observable.fromCallable { items },
                carouselFlowable)
    }

    fun startPurchase(item: SubscriptionItem, activity: FragmentActivity) {
        val bc = billingClient
        val skuDetails = item.skuDetails
        // only the two purchasable item kinds start a billing flow
        when (item.type.ordinal) {
            2 ->
                LaunchPurchaseFlow(null, skuDetails, this, activity).apply {
                    if (connected) invoke() else bc.c(BillingConnectionListener(this@SubscriptionPresenterImpl, this, 1))
                }
            3 ->
                LaunchPurchaseFlow(item.oldSku, skuDetails, this, activity).apply {
                    if (connected) invoke() else bc.c(BillingConnectionListener(this@SubscriptionPresenterImpl, this, 1))
                }
            else -> Unit
        }
    }

    override fun onResume() {
        val dao = subscriptionDao
        dao.firebaseDatabaseLazy.get().getReference(
                dao.nodePaths.joinNodes("subscription", dao.appUserProvider.appUser.id))
        val subscription = Subscription()
        subscription.userId = dao.appUserProvider.appUser.id
        // A burst of record changes within one second yields a single refresh, and identical
        // consecutive values are dropped. The pipeline stops with the lifecycle through
        // bindToLifecycle.
        dao.observe(subscription)
                .debounce(1L, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .switchMap { Observable.fromCallable { products } }
                .map { loaded -> if (connected) loaded else items }
                .doOnNext { items = it }
                .compose(bindToLifecycle())
                .subscribe(carouselFlowable)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Objects.toString(purchases)
    }

}
