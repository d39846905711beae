package app.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import pl.taltaza.motolog.app.network.BillingEndpoint
import app.callbacks2.CallbackHandler
import app.lifecycle.LifecycleObserverBase
import app.rx.FunctionAdapter
import app.tasks.ViewModelCallable
import app.ui.PlaceholderItem2
import app.ui.bind.MultiTypeHolder
import app.ui.common.PendingAction
import app.user2.AuthStateHolder
import billing.product.ProductOfferButton
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import velmevio.VelmeVioRepository
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class PurchaseViewModel @Inject constructor(
    val billingEndpoint: BillingEndpoint,
    val locale: Locale,
    val context: Context,
    val appUserProvider: AuthStateHolder,
    val crashlytics: L2.f,
    velmeVioDao: VelmeVioRepository
) : LifecycleObserverBase(), ActivityHolder, PurchasesUpdatedListener {
    var connected: Boolean = false
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    val actionSubject: s5.b<Any> = s5.b()
    val productDetailsSubject: s5.b<Any> = s5.b()
    val purchasesSubject: s5.b<Any> = s5.b.P(Unit)
    val subscriptionsSubject: s5.b<Any> = s5.b.P(Unit)
    val loadingSubject: s5.b<Any> = s5.b.P(false)

    init {
        // start connecting the billing client as soon as the model is created
        billingClient.startConnection(MultiTypeHolder(18, this, PendingAction(14), false))
    }

    val promoCodes: f5.g0_2<*>
    val combinedState: Q4.s_2<*>
    val stateStream: Q4.s_2<*>
    val retrySubject: s5.b<Any>

    init {
        val purchasesFlowable = productDetailsSubject
            .K(1L)
            .J(BillingQuery(this, 0))
            .J(FunctionAdapter(CombineFunction(this, 0), 21))
        val subscriptionItems = subscriptionsSubject
            .J(FunctionAdapter(CombineFunction(this, 1), 22))
            .I(r5.a_2.c)
            .F(S4.a_2.a())
        val mappedItems = f5.G_2(subscriptionItems, FunctionAdapter(ItemMapper(4), 23), 2).v()
        // share one upstream subscription among all subscribers
        val reference = AtomicReference<Any?>()
        val publishSource = f5.b0_2(f5.a0_2(reference), mappedItems, reference)
        promoCodes = f5.g0_2(f5.e0_2(publishSource.a))
        val productDetailsFlowable = productDetailsSubject
            .K(1L)
            .J(BillingQuery(this, 1))
        combinedState = Q4.s_2.j(
            productDetailsFlowable,
            purchasesFlowable,
            promoCodes,
            d5.D_2(velmeVioDao.createForCurrentUser(), 6),
            ConsumerAction(this)
        )
        stateStream = Q4.s_2.r(
            d5.D_2(ViewModelCallable(this, 11), 2),
            Q4.s_2.o(actionSubject, loadingSubject.I(r5.a_2.c).F(S4.a_2.a()), CombinePurchasesFunction())
        )
        retrySubject = s5.b()
    }

    fun launchBillingFlow(button: ProductOfferButton, activity: FragmentActivity) {
        val productDetails = button.productDetails
        // Ordinal 3 passes purchaseTokenToReplace to the launch action, while ordinal 2 passes
        // null. Any other status, or missing product details, launches nothing.
        when (button.productStatus.ordinal) {
            2 -> {
                if (productDetails != null) {
                    val launchAction = BillEditPresenter(
                        productDetails,
                        button.offerToken,
                        this, null,
                        activity
                    )
                    // When not connected, the launch action goes along with a new connect call
                    // instead of running now.
                    if (connected) {
                        launchAction.invoke()
                    } else {
                        billingClient.startConnection(MultiTypeHolder(18, this, launchAction, false))
                    }
                }
            }
            3 -> {
                if (productDetails != null) {
                    val launchAction = BillEditPresenter(
                        productDetails,
                        button.offerToken,
                        this,
                        button.purchaseTokenToReplace,
                        activity
                    )
                    if (connected) {
                        launchAction.invoke()
                    } else {
                        billingClient.startConnection(MultiTypeHolder(18, this, launchAction, false))
                    }
                }
            }
        }
    }

    /**
     * Every product is typed "subs". Throws on an empty list, on a null id, or when more than one
     * product type is present.
     */
    fun buildProductDetailsParams(list: List<String>): d5.D_2 {
        // The builders check the ids and the single product type themselves.
        val products = list.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        return d5.D_2(
            CallbackHandler(
                this,
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                list,
                12
            ), 1
        )
    }

    override fun onResume() {
        // Each resume builds a new chain, bound through bindToLifecycle, that pushes its results
        // into actionSubject.
        val combinedInner2 = Q4.s_2.o(
            loadingSubject,
            combinedState,
            ConsumerAction(this)
        )
        f5.X_2(combinedInner2, FunctionAdapter(CombineFunction(this, 4), 28), 0)
            .I(r5.a_2.c)
            .F(S4.a_2.a())
            .e(bindToLifecycle())
            .f(actionSubject)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        list.toString()
    }

    class CombinePurchasesFunction : W4.c_2<Any, Any, Any> {
        override fun j(t1: Any, t2: Any): Any {
            // A true flag appends one PlaceholderItem2 after the items: [a, b] with true gives [a,
            // b, placeholder], and false returns the items unchanged.
            val purchase = if (t2 as Boolean) PlaceholderItem2() else null
            return (t1 as List<*>).plus(purchase?.let { listOf(it) } ?: emptyList())
        }
    }

    companion object OfferPicker {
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
