package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Emitter
import reactive.SourceHandler
import reactive.functions.ActionConsumer

/**
 * action 0 returns the purchases subject. Any other value maps feature sets through
 * SubscriptionFunction action 3, which builds product parameters.
 */
class SubscriptionFlowHandler(private val presenter: PurchaseViewModel, private val action: Int) : ActionConsumer, SourceHandler {
    override fun apply(t: Any): Any? {
        return when (action) {
            ACTION_SUBSCRIPTION -> presenter.purchasesSubject
            else -> {
                presenter.featureSets.switchMap(SubscriptionFunction(presenter, 3))
            }
        }
    }
    /**
     * Emits the purchase list for the "subs" type each time the billing client answers. A null
     * emitter drops the result.
     */
    override fun subscribe(t: Emitter?) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        presenter.billingClient.queryPurchasesAsync(params) { _, purchases ->
            t?.onNext(purchases)
        }
    }

    companion object {
        private const val ACTION_SUBSCRIPTION = 0
    }
}
