package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

/**
 * Represents a single Subscription state that user purchased
 *
 * @param subscriptionId - ID of the purchased subscription
 * @param isActive - is given subscription in an active state
 * @param skusToReplace - list of SKUs that will be deactivated when some subscription is bought
 * @param periodInMonths how many months subscription will be active
 * @param isOwned - is given subscription owned
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSetSubscription2(
        var subscriptionId: String = "",

        var isActive: Boolean = false,

        var skusToReplace: List<String> = emptyList(),

        var periodInMonths: Int = 0,

        var isOwned: Boolean = false,

        var subscriptionState: SubscriptionState? = null
) : Serializable
