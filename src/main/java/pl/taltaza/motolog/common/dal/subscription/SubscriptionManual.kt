/*
 * Holds a manually set subscription window for a user: start and expiry times, a feature set id
 * that defaults to free, and an order id. The explicit equals, hashCode and toString replace the
 * ones the data class would generate, and they use only the five constructor properties.
 */
package pl.taltaza.motolog.common.dal.subscription

import pl.taltaza.motolog.common.dal.ModelWithIdImpl

data class SubscriptionManual(
    var userId: String = "invalid",
    var startTimeMillis: Long = 0L,
    var expiryTimeMillis: Long = 0L,
    var featureSetId: String = "free",
    var orderId: String = ""
) : ModelWithIdImpl() {
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + startTimeMillis.hashCode()
        result = 31 * result + expiryTimeMillis.hashCode()
        result = 31 * result + featureSetId.hashCode()
        result = 31 * result + orderId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionManual(" +
                "userId=$userId, " +
                "startTimeMillis=$startTimeMillis, " +
                "expiryTimeMillis=$expiryTimeMillis, " +
                "featureSetId=$featureSetId, " +
                "orderId=$orderId" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check rather than exact classes, so a subclass instance can compare equal
        // when these five properties match. Nothing inherited from ModelWithIdImpl is compared.
        if (other !is SubscriptionManual) return false

        if (userId != other.userId) return false
        if (startTimeMillis != other.startTimeMillis) return false
        if (expiryTimeMillis != other.expiryTimeMillis) return false
        if (featureSetId != other.featureSetId) return false
        if (orderId != other.orderId) return false

        return true
    }
}
