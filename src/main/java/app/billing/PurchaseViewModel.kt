package app.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import pl.taltaza.motolog.app.network.BillingEndpoint
import app.lifecycle.LifecycleObserverBase
import app.ui.KeyValuePlaceholderItem
import app.user2.AuthStateHolder
import app.changelog.formatDuration
import billing.product.ProductListItem
import billing.product.ProductOfferButton
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.dal.subscription.FeatureSetType
import velmevio.VelmeVioRepository
import java.util.Locale
import org.threeten.bp.Period
import javax.inject.Inject

/**
 * The subscription screen's model: the plans of the subscription server, the offers of Play
 * Billing for them and the user's purchases. In this build the server (OfflineBillingEndpoint)
 * and the billing service answer unpaid: no plans, no purchases.
 */
class PurchaseViewModel @Inject constructor(
    val billingEndpoint: BillingEndpoint,
    val locale: Locale,
    val context: Context,
    val appUserProvider: AuthStateHolder,
    val crashlytics: FirebaseCrashlytics,
    velmeVioDao: VelmeVioRepository
) : LifecycleObserverBase(), PlanMarker, ActivityHolder, PurchasesUpdatedListener {
    var connected: Boolean = false
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /** The rows of the screen, pushed on each resume. */
    val actionSubject: BehaviorSubject<List<Any>> = BehaviorSubject.create()
    /** Emits each time the billing client has connected. */
    val productDetailsSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    val purchasesSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(Unit)
    /** Each value (re)loads the plans of the subscription server; the refresh menu item sends one. */
    val subscriptionsSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(Unit)
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /** The carousel's plan to show first (the last one the user owns, else the first highlighted one). */
    val selectedRowIndex: BehaviorSubject<Int> = BehaviorSubject.create()
    /** Each time the plans' rows were made again: the carousel redraws them. */
    val subscriptionState: Observable<Int> get() = selectedRowIndex
    /** The signed-in user the purchases are checked against. */
    val session: AuthStateHolder get() = appUserProvider

    init {
        // start connecting the billing client as soon as the model is created
        startConnection {}
    }

    /** The plans: the cached answer first, then a fresh one; all subscribers share one request. */
    val featureSets: Observable<List<FeatureSet5>> = subscriptionsSubject
        .switchMap { loadFeatureSets() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .publish()
        .refCount()

    val combinedState: Observable<List<ProductListItem>>
    val stateStream: Observable<List<Any>>

    init {
        // Both billing queries wait for the first connection of the billing client.
        val purchasesFlowable = productDetailsSubject
            .take(1L)
            .switchMap { purchasesSubject }
            .switchMap { queryPurchases() }
        val productDetailsFlowable = productDetailsSubject
            .take(1L)
            .switchMap {
                featureSets.switchMap { sets ->
                    // Only feature sets that are available for purchase contribute product ids.
                    val productIds = sets
                        .filter { it.featureSetType == FeatureSetType.AVAILABLE_FOR_PURCHASE }
                        .map { it.productId }
                    buildProductDetailsParams(productIds).toObservable()
                }
            }
        // The plans with the store's offers for them, the user's purchases and promo codes. With no
        // store the product details never arrive, so no plan shows.
        combinedState = Observable.combineLatest(
            productDetailsFlowable,
            purchasesFlowable,
            featureSets,
            velmeVioDao.createForCurrentUser().toObservable(),
            FeatureSetOfferCombiner(this)
        )
        stateStream = Observable.combineLatest(
            actionSubject.startWith(emptyList<Any>()),
            loadingSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            CombinePurchasesFunction()
        )
    }

    /** Cached plans first (their errors ignored), then the fresh answer, which ends loading. */
    private fun loadFeatureSets(): Observable<List<FeatureSet5>> {
        loadingSubject.onNext(true)
        // Both requests send the first four characters of the user id.
        val userIdPrefix = appUserProvider.currentUser.id.take(4)
        val cached = billingEndpoint.fetch("only-if-cached", locale.language, userIdPrefix)
            .onErrorResumeNext(Observable.empty())
        val fresh = billingEndpoint.fetch("no-cache", locale.language, userIdPrefix)
            .doOnNext {
                loadingSubject.onNext(false)
                purchasesSubject.onNext(Unit)
            }
        return Observable.concat(cached, fresh)
    }

    /** The user's "subs" purchases, each time the billing client answers. */
    private fun queryPurchases(): Observable<List<Purchase>> = Observable.create { emitter ->
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { _, purchases -> emitter.onNext(purchases) }
    }

    /** Connects the billing client; [onConnected] runs once it is connected. */
    private fun startConnection(onConnected: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true
                    productDetailsSubject.onNext(Any())
                    onConnected()
                }
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    fun launchBillingFlow(button: ProductOfferButton, activity: FragmentActivity) {
        val productDetails = button.productDetails
        // Ordinal 3 passes purchaseTokenToReplace to the launch action, while ordinal 2 passes
        // null. Any other status, or missing product details, launches nothing.
        val tokenToReplace = when (button.productStatus.ordinal) {
            2 -> null
            3 -> button.purchaseTokenToReplace
            else -> return
        }
        if (productDetails == null) return
        // The launch action was lost in decompiling; this is the Play Billing launch it names:
        // the offer, the purchase it replaces and the user's id as account id.
        val launchAction = {
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(button.offerToken)
                        .build()))
                .setObfuscatedAccountId(appUserProvider.currentUser.id)
            if (tokenToReplace != null) {
                params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(tokenToReplace)
                    .build())
            }
            billingClient.launchBillingFlow(activity, params.build())
            Unit
        }
        // When not connected, the launch action goes along with a new connect call instead of
        // running now.
        if (connected) {
            launchAction.invoke()
        } else {
            startConnection(launchAction)
        }
    }

    /**
     * Every product is typed "subs". Throws on an empty list, on a null id, or when more than one
     * product type is present.
     */
    fun buildProductDetailsParams(list: List<String>): Maybe<List<ProductDetails>> {
        // The builders check the ids and the single product type themselves.
        val products = list.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        return Maybe.create { emitter ->
            billingClient.queryProductDetailsAsync(params) { _, details -> emitter.onSuccess(details) }
        }
    }

    override fun onResume() {
        // Each resume builds a new chain, ended by the next pause, that pushes its rows into
        // actionSubject.
        Observable.combineLatest<Boolean, List<ProductListItem>, List<Any>>(
            loadingSubject,
            combinedState,
            FeatureSetOfferCombiner(this)
        )
            .onErrorReturn { t ->
                // A failed plan request is reported and leaves the list without product rows
                // (the error rows of SubscriptionFunction are not part of this build).
                crashlytics.setCustomKey("non_fatal_msg", "Subscription retrieval error")
                crashlytics.recordException(t)
                emptyList()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(toObservable<List<Any>>())
            .subscribe { actionSubject.onNext(it) }
    }

    override fun purchase(button: ProductOfferButton, activity: FragmentActivity) {
        launchBillingFlow(button, activity)
    }

    /** An offer's price phase: its price and billing period (ISO 8601, "P1M" a month). */
    fun formatPricingPhase(phase: ProductDetails.PricingPhase): String = "${phase.formattedPrice} / ${Period.parse(phase.billingPeriod).formatDuration(context)}"

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        list.toString()
    }

    class CombinePurchasesFunction : BiFunction<List<Any>, Boolean, List<Any>> {
        override fun apply(t1: List<Any>, t2: Boolean): List<Any> {
            // A true flag appends one KeyValuePlaceholderItem after the items: [a, b] with true gives [a,
            // b, placeholder], and false returns the items unchanged.
            return if (t2) t1 + KeyValuePlaceholderItem() else t1
        }
    }

    companion object OfferPicker {
        /** The offer shown for a base plan, of those it has. */
        fun selectOffer(list: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? =
            selectOfferByPriority(ArrayList(list))

        /**
         * Picks the offer with the lowest "priority-N" tag, so "priority-1" beats "priority-5".
         * Offers without one count as Int.MAX_VALUE, ties keep the earliest in the list, and an
         * empty list yields null. "base-priority" tags do not match this prefix.
         */
        private fun selectOfferByPriority(list: ArrayList<ProductDetails.SubscriptionOfferDetails>): ProductDetails.SubscriptionOfferDetails? = list.minByOrNull {
            it.offerTags.filter { tag -> tag.startsWith("priority") }
                .minOfOrNull { tag ->
                    tag.split("-")
                        .lastOrNull()
                        ?.toIntOrNull() ?: Int.MAX_VALUE
                }
                ?: Int.MAX_VALUE
        }
    }
}
