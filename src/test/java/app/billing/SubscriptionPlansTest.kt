/*
 * Drives the app from launch through the More tab to the subscription screen, with the billing
 * library's client replaced by a scripted store and the subscription server's answer replaced by
 * two fixed plans. The Robolectric shadow on BillingClient.Builder hands every client the app
 * builds the one Store kept in the companion object, so the test can later read which flows it was
 * asked to launch. The fake endpoint goes into the dependency graph before the main activity
 * starts. The test then walks the UI by polling the view tree, checks the premium plan's texts and
 * price button, taps it and expects one refused launch and no purchase.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.network.BillingEndpoint
import pl.taltaza.motolog.app.network.OfflineBillingEndpoint
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.dal.subscription.FeatureSetItem
import pl.taltaza.motolog.common.dal.subscription.FeatureSetType
import purchase.PurchaseWorkScheduler
import java.util.UUID

/**
 * The subscription screen (More → subscription) with a store on the device (made-up offers): the plans the subscription server names show with
 * their features and the store's price on their buttons; a tap on the price asks the store, which refuses, and the user
 * stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SubscriptionPlansTest.StoreBuilder::class], instrumentedPackages = ["com.android.billingclient.api"])
class SubscriptionPlansTest {
    /**
     * The rule starts the app before each test; the account component it exposes is where the
     * billing endpoint is replaced and where the purchase scheduler is read back.
     */
    @get:Rule val start = AppStartRule()

    /** The store: it connects, offers the premium plan monthly, knows no purchase and refuses every purchase. */
    class Store : BillingClient() {
        // Every BillingFlowParams passed to launchBillingFlow, in call order; the test expects
        // exactly one entry after the price tap.
        val launched = ArrayList<BillingFlowParams>()
        // Builds a BillingResult that carries only a response code, with no debug message.
        private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
        // Reports a successful setup synchronously inside the call, so the connection callback has
        // already run by the time startConnection returns.
        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(result(BillingResponseCode.OK))
        // Whatever products are asked for, answers at once with the single premium subscription.
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
            // One base plan with one pricing phase: 1.99 EUR (1990000 micros) billed every P1M.
            // The button text the test waits for pairs this formattedPrice with a one-month
            // period.
            val json = """{"productId":"premium","type":"subs","title":"Premium","name":"Premium","subscriptionOfferDetails":[
                {"basePlanId":"monthly","offerIdToken":"monthly-token","offerTags":[],"pricingPhases":[
                {"formattedPrice":"1.99 EUR","priceAmountMicros":1990000,"priceCurrencyCode":"EUR","billingPeriod":"P1M","recurrenceMode":1}]}]}"""
            // ProductDetails is not built through a public constructor here: its declared
            // constructor taking the JSON text is made accessible and called by reflection, and
            // getDeclaredConstructor throws NoSuchMethodException if no such constructor exists.
            val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
            listener.onProductDetailsResponse(result(BillingResponseCode.OK), mutableListOf(details))
        }
        // Both purchase queries answer OK with an empty list, so the store never reports an owned
        // subscription.
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), mutableListOf())
        override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), mutableListOf())
        // Records the request and refuses it with ITEM_UNAVAILABLE; no purchases-updated callback
        // is made, so nothing here can mark the user as paid.
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            launched.add(params)
            return result(BillingResponseCode.ITEM_UNAVAILABLE)
        }
        // Always connected and ready, and every feature query answers OK, so any readiness or
        // feature check the app makes passes.
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun isReady() = true
        override fun isFeatureSupported(feature: String) = result(BillingResponseCode.OK)
        override fun endConnection() {}
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = result(BillingResponseCode.OK)
        // These calls do nothing and never call their listeners.
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {}
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {}
        override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) {}
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) {}
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
    }

    /** The billing clients the app builds are the store's. */
    @Implements(BillingClient.Builder::class)
    class StoreBuilder {
        @Implementation
        fun build(): BillingClient = store
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates the shadow itself, and the shadow has
         * no test instance to read from; the test assigns a new Store first, so launched starts
         * empty.
         */
        var store = Store()
    }

    /**
     * Runs every task queued on the main looper so far, so posted callbacks land before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flattens a view tree depth-first with each parent before its children; for example, a layout
     * holding one button yields [layout, button].
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Walks the activity's whole window again on every poll, so views added after the first check
     * are still found.
     */
    private fun waitFor(activity: Activity, check: (List<View>) -> Boolean) = waitFor { check(views(activity.window.decorView)) }

    /**
     * Polls check up to 30 seconds, idling the main looper and sleeping 20 ms between tries.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        // Evaluates check once more, so a timeout fails the test here instead of letting it go on.
        assertTrue(check())
    }

    @Test
    fun thePlansShowWithTheStoresPriceAndAPurchaseIsRefused() {
        // A fresh Store for this run, so launched counts only this test's taps.
        store = Store()
        // A random address keeps each run's account distinct; the idle lets the account creation's
        // main-looper callbacks run before the graph is read.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver-${UUID.randomUUID()}@example.com", "secret-1")
        idle()
        // the subscription server's plans (made up): premium, sold in the store, and the free plan
        val plans = listOf(
            FeatureSet5(id = "pro", productId = "premium", name = "Premium", featureSetItems = listOf(FeatureSetItem("Trip reports", "TRUE")), ownedSource = emptyList()),
            FeatureSet5(id = "free", name = "Free", featureSetItems = listOf(FeatureSetItem("Trip reports", "FALSE")), featureSetType = FeatureSetType.FREE, ownedSource = emptyList()),
        )
        // The fake server delegates every call to the offline endpoint except fetch, which ignores
        // its cache, language and user arguments and emits the two plans at once. It is then
        // stored under BillingEndpoint in the instances map of the account graph and of each
        // parent graph.
        val offline = OfflineBillingEndpoint()
        val server = object : BillingEndpoint by offline {
            override fun fetch(cacheControl: String, language: String, userIdPrefix: String) = Observable.just(plans)
        }
        // the server's answer, wherever the graph keeps the endpoint
        generateSequence(start.app.currentAccountComponent() as Graph) { it.parentGraph }.forEach { graph ->
            @Suppress("UNCHECKED_CAST")
            (Graph::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(graph) as MutableMap<Any, Any>)[BillingEndpoint::class.java] = server
        }

        // launcher → More → subscription
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        // Switching the bottom navigation to More shows the menu list that holds the subscription
        // row.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        // Searches every shown RecyclerView for the section holder whose SectionItem is
        // SUBSCRIPTION; it returns null until the list has bound that row, and the cast expects
        // each section holder to carry a SectionItem.
        fun row() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.SUBSCRIPTION }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        idle()
        // Robolectric records the started activity's intent instead of launching it, so the
        // billing screen is built by hand from that same intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MotoBillingActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MotoBillingActivity::class.java, intent).setup().get()
        val price = "1.99 EUR / 1 month"
        // The price button appears only once the store's product details reach the screen, so the
        // test polls for a shown Button with exactly this text.
        waitFor(activity) { all -> all.any { it is Button && it.isShown && it.text.toString() == price } }
        val texts = views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // Only the premium plan's name and its feature row are required; the free plan's texts are
        // not checked.
        assertTrue(texts.containsAll(listOf("Premium", "Trip reports")))

        // single fails on zero or on several matches, so exactly one shown button may carry the
        // price.
        views(activity.window.decorView).filterIsInstance<Button>().single { it.isShown && it.text.toString() == price }.performClick()
        idle()
        // The tap reached launchBillingFlow once, and the store refused it.
        assertEquals(1, store.launched.size)
        val purchases = (start.app.currentAccountComponent() as Graph).get(PurchaseWorkScheduler::class.java) as PurchaseWorkScheduler
        // The !! fails the test if the scheduler's purchased value was never set; after the
        // refusal it must hold false.
        assertFalse(purchases.purchased.value!!)
    }
}
