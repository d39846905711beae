package purchase

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.user2.AuthStateHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import pl.taltaza.motolog.app.network.BillingEndpoint
import pl.taltaza.motolog.app.ui.promocode.ProcessPurchaseWork
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto
import javax.inject.Inject

/**
 * The subscription checker (MotoMainActivity knows it as SubscriptionChecker): the Play Billing
 * client that asks for the user's subscriptions, whether the user has paid, and the verification
 * of a purchase by [ProcessPurchaseWork]. The user counts as paid only once the subscription
 * server confirms a purchase; until then [purchased] stays false.
 */
class PurchaseWorkScheduler @Inject constructor(
    val appUserProvider: AuthStateHolder,
    val context: Context,
    val purchaseApi: BillingEndpoint
) : PurchasesUpdatedListener {

    /** Set when the billing client has connected (MultiTypeHolder kind 17). */
    var purchaseAcknowledged: Boolean = false

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /** Whether the subscription server confirmed a purchase of the user. */
    val purchased: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    /** True while the user uses the free plan. */
    val isFree: Flowable<Boolean> = purchased.map { !it }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { purchase ->
                schedule(PurchaseDto().apply {
                    purchaseData = purchase.originalJson
                    dataSignature = purchase.signature
                })
            }
        }
    }

    fun schedule(purchase: PurchaseDto) = enqueuePurchaseVerification(purchase)

    /** Sends [purchase] to the subscription server in a work that WorkManager retries. */
    fun enqueuePurchaseVerification(purchase: PurchaseDto) {
        val input = Data.Builder()
            .putString("PURCHASE_DATA_KEY", purchase.purchaseData)
            .putString("DATA_SIGNATURE_KEY", purchase.dataSignature)
            .build()
        val request = OneTimeWorkRequest.Builder(ProcessPurchaseWork::class.java)
            .setInputData(input)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork("PROCESS_PURCHASE_${purchase.purchaseData.hashCode()}", ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
