/*
 * Adapts one wrapped target to several callback interfaces, with kind choosing the branch each
 * call takes. apply and accept invoke the target as the type their branch expects. onItemClick
 * passes a clicked row to the trip-mode list presenter. The method that takes a list of Purchase
 * objects sends unacknowledged purchases to purchaseApi for verification, or reports them
 * confirmed at once when the configuration skips that. A target whose type does not match its kind
 * throws ClassCastException on the first call.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit

import billing.BillingManager
import com.android.billingclient.api.Purchase
import functions.UiFunction
import java.util.concurrent.TimeUnit
import pl.taltaza.motolog.app.ui.trip.view.TripViewCallbacks
import pl.taltaza.motolog.app.ui.trip.view.TripViewFunctions
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListCallback
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListFragment
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListLoader
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto
import app.tracking.PurchaseActionRunnable
import rx.RxExtensions
import app.ui.listactions.ItemClickListener
import app.ui.listactions.SelectableItem
import state.ListState
import trip.edit.ui.TagSyncAction
import trip.edit.ui.TripTagFieldBinder
import app.callbacks2.TaskLambda
import tripmode.TripModeItem
import tripmode.TripModeListItem

// Forwards each callback to the wrapped target; kind selects the target's type.
class FunctionAdapter(
    val target: Any, val kind: Int
) : W4.l_2<Any, Any>, W4.e<Any>, ItemClickListener, com.android.billingclient.api.l_2 {
    /**
     * Kinds 0 to 2 and 16 to 19 have their own branches; every other kind, 3 to 15 included, falls
     * to the Boolean-returning TripViewFunctions branch.
     */
    override fun apply(obj: Any): Any = when (kind) {
        0 -> (target as UiFunction).invoke(obj) as List<*>
        1 -> (target as TripViewFunctions).invoke(obj) as TripModeItem
        2 -> (target as TripViewFunctions).invoke(obj) as List<*>
        16 -> (target as UiFunction).invoke(obj) as ListState
        17 -> {
            // Kind 17 ignores obj and returns the repository's tripModes passed through
            // RxExtensions.toMainThread.
            val tripModes = (target as TripModeListLoader).presenter.repository.tripModes
            RxExtensions.toMainThread(tripModes, tripModes)
        }
        18 -> (target as TripViewCallbacks).invoke(obj) as List<*>
        19 -> (target as TripViewFunctions).invoke(obj) as Map<*, *>
        else -> (target as TripViewFunctions).invoke(obj) as Boolean
    }

    override fun accept(obj: Any) {
        when (kind) {
            // Kinds 3 to 11 all reach EditFieldBinder; which field it handles comes from the
            // binder's own kind, not this one.
            3, 4, 5, 6, 7, 8, 9, 10, 11 -> (target as EditFieldBinder).invoke(obj)
            12, 13, 14 -> (target as TripModeListCallback).invoke(obj)
            21 -> (target as TripViewCallbacks).invoke(obj)
            23, 24, 25 -> (target as TagSyncAction).invoke(obj)
            26, 27 -> (target as TripTagFieldBinder).invoke(obj)
            28 -> (target as TripViewCallbacks).invoke(obj)
            else -> (target as TaskLambda).invoke(obj)
        }
    }

    override fun onItemClick(item: SelectableItem?) {
        val listItem = item as TripModeListItem?
        val listPresenter = (target as TripModeListFragment).listPresenter()
        // A null item passes the nullable cast and then throws NullPointerException at the
        // non-null assertion.
        listPresenter.itemClicks.d(listItem!!)
    }

    override fun a(billingResult: com.android.billingclient.api.f, purchasesOrNull: List<Purchase>) {
        purchasesOrNull.size
        // optBoolean defaults to true, so a purchase whose JSON lacks the acknowledged key counts
        // as acknowledged and is skipped.
        val unacknowledged = purchasesOrNull.filter { !it.c.optBoolean("acknowledged", true) }
        unacknowledged.map { purchase ->
            val billingManager = target as BillingManager
            val json = purchase.c
            json.optBoolean("acknowledged", true)
            json.optString("developerPayload")
            purchase.toString()
            val appConfig = billingManager.appConfig
            // Only purchases older than 30 seconds are sent for verification.
            if (!appConfig.values.skipPurchaseVerification &&
                System.currentTimeMillis() - json.optLong("purchaseTime") > 30000L
            ) {
                // The request carries the purchase's original JSON and signature, and the same dto
                // is given to both follow-up callbacks below.
                val originalJson = purchase.originalJson
                val signature = purchase.signature
                val dto = PurchaseDto()
                dto.setPurchaseData(originalJson)
                dto.setDataSignature(signature)
                val verification = billingManager.purchaseApi.verifyPurchase(dto).M(30L, TimeUnit.SECONDS)
                val completable = H4.i(
                    3,
                    g5.c_2(
                        f5.y_2(verification),
                        FunctionAdapter(TripViewCallbacks(4, billingManager, dto), 21),
                        0
                    ),
                    PurchaseActionRunnable(1, billingManager, dto)
                )
                g5.f(completable.c(FunctionAdapter(TripViewFunctions(8), 22)), null, false).g()
            } else if (appConfig.values.skipPurchaseVerification) {
                // With verification skipped, each unacknowledged purchase emits true here without
                // calling purchaseApi. With verification on and a purchase only 10,000 ms old,
                // 10,000 > 30,000 is false, so neither branch runs.
                billingManager.purchaseConfirmedRelay.d(true)
            }
            Unit
        }
    }
}
