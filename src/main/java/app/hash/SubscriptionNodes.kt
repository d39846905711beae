/*
 * Turns a Subscription model into a store path and a flat field map, and recovers its userId from
 * a path. getKey builds the path from nodeType, userId and hashedPurchaseToken. collectChildren
 * reads userId back from that same position. getValue and getNestedMap both return a fresh map
 * from toMap.
 */
package app.hash

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.subscription.Subscription

class SubscriptionNodes : NestedModelMapper() {
    val nodeType: String = "subscription"

    /**
     * The path is the same fixed segment that getKey uses as the first part of every key.
     */
    override val path: String get() = nodeType

    override fun getKey(model: Model): String {
        val subscription = model as Subscription
        // For example, userId "u1" and hashed token "h" give the segments nodeType, "u1", "h"
        // joined by PathJoiner. So the userId is always second to last.
        return PathJoiner.join(nodeType, subscription.userId, subscription.hashedPurchaseToken)
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        val subscription = model as Subscription

        // This relies on the getKey layout. For the segments [subscription, u1, h], size 3, index
        // 1 gives "u1". The list needs at least two elements or the index is negative.
        subscription.userId = nodes!![nodes.size - 2]
    }

    override fun getValue(model: Model): Any {
        return toMap(model as Subscription)
    }

    /**
     * This is the same map content as getValue; each call builds a new HashMap.
     */
    override fun getNestedMap(model: Model): Map<*, *> {
        return toMap(model as Subscription)
    }

    companion object {
        fun toMap(model: Subscription): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()

            map["purchaseToken"] = model.purchaseToken
            map["packageName"] = model.packageName
            map["sku"] = model.sku
            map["autoRenewing"] = model.isAutoRenewing
            map["startTimeMillis"] = model.startTimeMillis
            map["expiryTimeMillis"] = model.expiryTimeMillis
            map["kind"] = model.kind

            map["cancelReason"] = model.cancelReason
            map["countryCode"] = model.countryCode
            map["developerPayload"] = model.developerPayload
            map["paymentState"] = model.paymentState
            map["priceAmountMicros"] = model.priceAmountMicros
            map["priceCurrencyCode"] = model.priceCurrencyCode

            map["linkedPurchaseToken"] = model.linkedPurchaseToken
            map["obfuscatedExternalAccountId"] = model.obfuscatedExternalAccountId
            // This is the only key added conditionally. Every other null field is still stored as
            // a key with a null value.
            if (model.invalidatedByLinkedPurchaseToken != null) {
                map["invalidatedByLinkedPurchaseToken"] = model.invalidatedByLinkedPurchaseToken!!
            }
            map["orderId"] = model.orderId
            map["userCancellationTimeMillis"] = model.userCancellationTimeMillis
            return map
        }
    }
}
