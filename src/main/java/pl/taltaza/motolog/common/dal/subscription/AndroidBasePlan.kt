/*
 * Serializable base-plan entry read by Jackson, which skips unknown JSON keys; the state and
 * purchaseToken stay null when absent.
 */
package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class AndroidBasePlan(
    var basePlanId: String = "",
    var subscriptionStateV2: SubscriptionStateV2? = null,
    var purchaseToken: String? = null
) : Serializable
