/*
 * Maps values in the purchase view model's streams, choosing its behaviour by an action code fixed
 * at construction. Action 0 turns a trigger into a purchases query, and 3 reduces feature sets to
 * purchasable product ids. Action 1 loads feature sets from the cache and then from the network,
 * and 2 marks that load as finished. Any other code turns an error into a crash report plus a
 * message row. Codes 1 and 2 chain: the flow step maps fresh results through a new instance in
 * fetch mode.
 */
package app.billing

import androidx.core.content.pm.PackageInfoCompat
import app.di5.LazyInstances
import app.schedulers.SchedulerProvider
import app.ui.TransparentItem
import com.google.android.gms.common.GoogleApiAvailability
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5
import pl.taltaza.motolog.common.dal.subscription.FeatureSetType
import reactive.Observable

class SubscriptionFunction(private val presenter: PurchaseViewModel, private val action: Int) :
    (Any) -> Any {
    override fun invoke(p1: Any): Any {
        return with(presenter) { when(action) {
            ACTION_QUERY_PURCHASES -> {
                p1 as Unit
                Observable.create(SubscriptionFlowHandler(this, 2))
            }
            ACTION_ITEMS ->  {
                // For example, if two of three feature sets are AVAILABLE_FOR_PURCHASE, only their
                // two product ids go on to buildProductDetailsParams.
                val productIds = (p1 as List<FeatureSet5>)
                    .filter { it.featureSetType == FeatureSetType.AVAILABLE_FOR_PURCHASE }
                    .map { it.productId }
                buildProductDetailsParams(productIds)
            }
            ACTION_FLOW -> {
                p1 as Unit
                loadingSubject.onNext(true)
                // Cached feature sets first, errors of the cached request are ignored
                val cached = billingEndpoint.fetch("only-if-cached", locale.language,
                    appUserProvider.currentUser.id.take(4))
                    .onErrorResumeNext(Observable.empty())
                val fresh = billingEndpoint.fetch("no-cache", locale.language,
                    appUserProvider.currentUser.id.take(4))
                    .subscribeOn(LazyInstances.TERTIARY)
                    .observeOn(SchedulerProvider.scheduler())
                // concat emits the cached results before the fresh ones. Only the fresh results
                // pass through the fetch step that clears the loading flag.
                Observable.concat(cached, fresh.map(SubscriptionFunction(this, ACTION_FLOW_FETCH)))
            }
            ACTION_FLOW_FETCH -> {
                p1 as List<*>
                loadingSubject.onNext(false)
                // After clearing the loading flag, this step pings purchasesSubject once the fresh
                // feature sets arrive.
                purchasesSubject.onNext(Unit)
                Unit
            }
            else -> {
                val t = p1 as Throwable
                if (t is ApiException) {
                    crashlytics.setCustomKey("non_fatal_msg", "Subscription retrieval error")
                    crashlytics.setCustomKey("response_code", t.code)
                    // Keeps at most the first 100 characters: a 250-character message is cut to
                    // 100, while a 40-character one stays whole.
                    crashlytics.setCustomKey("response_debug_message_short",
                            t.debugMessage.let { message ->
                                message.substring(0, Math.min(message.length, 100))
                            })
                    crashlytics.setCustomKey("response_debug_message", t.debugMessage)
                    crashlytics.setCustomKey("product_ids",
                            t.items.joinToString(", "))
                    crashlytics.setCustomKey("sku_detail_response_count", t.subcode)
                    val installer = context.packageManager.getInstallerPackageName(context.packageName)
                    // A null installer name is recorded as "empty".
                    crashlytics.setCustomKey("installer_package_name", installer ?: "empty")
                    crashlytics.setCustomKey("is_google_play_services_available",
                            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context))
                    crashlytics.setCustomKey("google_play_services_version_code",
                            PackageInfoCompat.getLongVersionCode(
                                    context.packageManager.getPackageInfo("com.google.android.gms", 0)))
                    crashlytics.setCustomKey("google_play_services_version_name",
                            context.packageManager.getPackageInfo("com.google.android.gms", 0).versionName)
                    crashlytics.logException(t)
                    // The error appears in the list as a spacer row followed by a MessageItem with
                    // the response code and count.
                    listOf(TransparentItem(24, 6, false),
                            MessageItem("Response code: ${t.code}\nCount: ${t.subcode}")
                    )
                } else {
                    crashlytics.setCustomKey("non_fatal_msg", "Subscription retrieval error")
                    crashlytics.logException(t)
                    listOf(TransparentItem(24, 6, false),
                            MessageItem("Error: ${t.message ?: "null"}"))
                }
            }
        }

        }
    }

    companion object {
        private const val ACTION_QUERY_PURCHASES = 0
        private const val ACTION_FLOW = 1
        private const val ACTION_FLOW_FETCH = 2
        private const val ACTION_ITEMS = 3
    }
}
