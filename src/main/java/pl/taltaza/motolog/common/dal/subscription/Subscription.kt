/*
 * Holds one store subscription record for a user and works out its current state from those
 * fields. The purchaseToken setter keeps hashedPurchaseToken in step, so assigning a token also
 * fills in its hash. getState checks the expiry, payment, renewal and linking fields against the
 * clock and returns one SubscriptionState. equals, hashCode and toString cover every stored field,
 * so two records match only when all of them agree.
 */
package pl.taltaza.motolog.common.dal.subscription

import hash.fnv1a64
import payment.isPaymentActive
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.purchase.Purchase

class Subscription : Model {
    var userId: String = "invalid"
    var purchaseToken: String = "invalid"
        set(value) {
            field = value
            hashedPurchaseToken = value.fnv1a64().toString()
        }
    var hashedPurchaseToken: String = "invalid"
    var packageName: String = "com.example.motolog"
    var sku: String = ""
    var isAutoRenewing: Boolean = true
    var cancelReason: Int? = null
    var countryCode: String? = null
    var developerPayload: String? = null
    /**
     * Defaults to Long.MAX_VALUE, so until it is set the expiry is never before the current time,
     * and the ON_HOLD and PAUSED branches of getState cannot match.
     */
    var expiryTimeMillis: Long = Long.MAX_VALUE
    var kind: String? = null
    var orderId: String? = null
    var paymentState: Int? = null
    var priceAmountMicros: Long? = null
    var priceCurrencyCode: String? = null
    var startTimeMillis: Long = Long.MIN_VALUE
    /**
     * Defaults to 0L rather than null, and equals, hashCode and toString treat 0L as a different
     * value from null.
     */
    var userCancellationTimeMillis: Long? = 0L
    var linkedPurchaseToken: String? = null
    var obfuscatedExternalAccountId: String? = null
    /**
     * getState treats null the same as false. Only an explicit true makes every branch fail, which
     * yields EXPIRED.
     */
    var invalidatedByLinkedPurchaseToken: Boolean? = null

    /**
     * The branches are tried in order and the first match wins, so each later branch only sees
     * records that failed the earlier tests. An expiry exactly equal to the current time is
     * neither greater nor smaller, so it fails every branch and yields EXPIRED.
     */
    fun getState(): SubscriptionState {
        val currentTime = System.currentTimeMillis()

        // If it’s a normal active subscription
        return if (
            expiryTimeMillis > currentTime &&
            isPaymentActive(this) &&
            isAutoRenewing &&
            invalidatedByLinkedPurchaseToken != true
        )
            SubscriptionState.ACTIVE
            // If the user has canceled their subscription but not expired yet
        else if (
            expiryTimeMillis > currentTime &&
            (isPaymentActive(this) || paymentState == null) &&
            !isAutoRenewing &&
            invalidatedByLinkedPurchaseToken != true
        ) {
            // This branch needs auto-renew off, and a null paymentState passes even when
            // isPaymentActive rejects the record. For example, an expiry tomorrow, isAutoRenewing
            // false and paymentState null gives CANCELLED.
            SubscriptionState.CANCELLED
        }
        // Payment state 0 before expiry: grace period
        else if (
            expiryTimeMillis > currentTime &&
            paymentState == 0 &&
            isAutoRenewing &&
            invalidatedByLinkedPurchaseToken != true
        ) {
            // With the expiry ahead and auto-renew on, this branch is reached only when
            // isPaymentActive returned false in the ACTIVE test. It then needs paymentState to be
            // exactly 0.
            SubscriptionState.IN_GRACE_PERIOD
        }
        // Payment state 0 after expiry: on hold
        else if (
            expiryTimeMillis < currentTime &&
            paymentState == 0 &&
            isAutoRenewing &&
            invalidatedByLinkedPurchaseToken != true
        ) {
            SubscriptionState.ON_HOLD
        }
        // A subscription that has been paused
        else if (
            expiryTimeMillis < currentTime &&
            isPaymentActive(this) &&
            isAutoRenewing &&
            invalidatedByLinkedPurchaseToken != true
        ) {
            // This uses the same expiry and renewal tests as ON_HOLD but requires isPaymentActive
            // instead of paymentState 0. If both hold, ON_HOLD wins because it is tested first.
            SubscriptionState.PAUSED
        }
        // Legacy SKUs stay active until they expire
        else if (
            expiryTimeMillis > currentTime &&
            sku in LEGACY_SKUS &&
            invalidatedByLinkedPurchaseToken != true
        ) {
            // This catches records with a future expiry that failed the earlier tests, such as
            // auto-renew off with a non-null paymentState that isPaymentActive rejects. A sku in
            // LEGACY_SKUS then still counts as ACTIVE.
            SubscriptionState.ACTIVE
        }
        // Subscription expired / payment not active / unknown
        else {
            // Everything else lands here, including any record whose
            // invalidatedByLinkedPurchaseToken is true.
            SubscriptionState.EXPIRED
        }
    }

    /**
     * Copies only userId, purchaseToken and sku from the purchase. All other fields keep their
     * defaults, such as auto-renew on and expiry at Long.MAX_VALUE.
     */
    constructor(userId: String, purchase: Purchase) : this() {
        this.userId = userId
        this.purchaseToken = purchase.purchaseToken
        this.hashedPurchaseToken = purchaseToken.fnv1a64().toString()
        this.sku = purchase.sku
    }

    /**
     * Leaves every field at its default, and the token hash keeps its default until purchaseToken
     * is assigned.
     */
    constructor() {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // Subscription.
        if (javaClass != other?.javaClass) return false

        other as Subscription

        if (userId != other.userId) return false
        if (purchaseToken != other.purchaseToken) return false
        if (hashedPurchaseToken != other.hashedPurchaseToken) return false
        if (packageName != other.packageName) return false
        if (sku != other.sku) return false
        if (isAutoRenewing != other.isAutoRenewing) return false
        if (cancelReason != other.cancelReason) return false
        if (countryCode != other.countryCode) return false
        if (developerPayload != other.developerPayload) return false
        if (expiryTimeMillis != other.expiryTimeMillis) return false
        if (kind != other.kind) return false
        if (orderId != other.orderId) return false
        if (paymentState != other.paymentState) return false
        if (priceAmountMicros != other.priceAmountMicros) return false
        if (priceCurrencyCode != other.priceCurrencyCode) return false
        if (startTimeMillis != other.startTimeMillis) return false
        if (userCancellationTimeMillis != other.userCancellationTimeMillis) return false
        if (linkedPurchaseToken != other.linkedPurchaseToken) return false
        if (obfuscatedExternalAccountId != other.obfuscatedExternalAccountId) return false
        if (invalidatedByLinkedPurchaseToken != other.invalidatedByLinkedPurchaseToken) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, so equal records give equal hashes. Nullable
     * Int fields add their value directly, and null counts as 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + hashedPurchaseToken.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + isAutoRenewing.hashCode()
        result = 31 * result + (cancelReason ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (developerPayload?.hashCode() ?: 0)
        result = 31 * result + expiryTimeMillis.hashCode()
        result = 31 * result + (kind?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (paymentState ?: 0)
        result = 31 * result + (priceAmountMicros?.hashCode() ?: 0)
        result = 31 * result + (priceCurrencyCode?.hashCode() ?: 0)
        result = 31 * result + startTimeMillis.hashCode()
        result = 31 * result + (userCancellationTimeMillis?.hashCode() ?: 0)
        result = 31 * result + (linkedPurchaseToken?.hashCode() ?: 0)
        result = 31 * result + (obfuscatedExternalAccountId?.hashCode() ?: 0)
        result = 31 * result + (invalidatedByLinkedPurchaseToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Subscription(" +
                "userId='$userId', " +
                "purchaseToken='$purchaseToken', " +
                "hashedPurchaseToken='$hashedPurchaseToken', " +
                "packageName='$packageName', " +
                "sku='$sku', " +
                "isAutoRenewing=$isAutoRenewing, " +
                "cancelReason=$cancelReason, " +
                "countryCode=$countryCode, " +
                "developerPayload=$developerPayload, " +
                "expiryTimeMillis=$expiryTimeMillis, " +
                "kind=$kind, " +
                "orderId=$orderId, " +
                "paymentState=$paymentState, " +
                "priceAmountMicros=$priceAmountMicros, " +
                "priceCurrencyCode=$priceCurrencyCode, " +
                "startTimeMillis=$startTimeMillis, " +
                "userCancellationTimeMillis=$userCancellationTimeMillis, " +
                "linkedPurchaseToken=$linkedPurchaseToken, " +
                "obfuscatedAccountId=$obfuscatedExternalAccountId, " +
                "invalidatedByLinkedPurchaseToken=$invalidatedByLinkedPurchaseToken" +
                ")"
    }

    companion object {
        /**
         * getState checks sku against this list with an exact, case-sensitive match.
         */
        private val LEGACY_SKUS = listOf("motolog_pro", "bill_sync", "reminder_sync")
    }
}
