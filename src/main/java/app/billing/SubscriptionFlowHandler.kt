/*
 * As a source, it queries subscription purchases and emits the result. As a function, it picks a
 * stream for the purchase view model by its action code.
 */
package app.billing

import app.billingapi.PurchasesQuery
import reactive.Emitter
import reactive.SourceHandler
import reactive.functions.ActionConsumer

class SubscriptionFlowHandler(private val presenter: PurchaseViewModel, private val action: Int) : ActionConsumer, SourceHandler {
    override fun apply(t: Any): Any? {
        return when (action) {
            // Action 0 returns the purchases subject. Any other code switches each feature-set
            // emission to a SubscriptionFunction in items mode.
            ACTION_SUBSCRIPTION -> presenter.purchasesSubject
            else -> {
                presenter.featureSets.switchMap(SubscriptionFunction(presenter, 3))
            }
        }
    }
    override fun subscribe(t: Emitter?) {
        val paramsBuilder = com.android.billingclient.api.q_2(0)
        paramsBuilder.a = "subs"
        // With a null emitter, the query result is dropped.
        presenter.billingClient.b(PurchasesQuery(paramsBuilder)) { _, purchases ->
            t?.onNext(purchases)
        }
    }

    companion object {
        private const val ACTION_SUBSCRIPTION = 0
    }
}
