/*
 * Serializable feature set with its items and subscriptions, bound to JSON by Jackson under
 * explicitly named keys, with unknown keys ignored.
 */
package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Only id can be changed after construction; a missing JSON key takes its default, so an omitted
 * featureSetType becomes AVAILABLE_FOR_PURCHASE and order becomes 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSet2(
    @JsonProperty("id")
    var id: String = "",
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("description")
    val description: String = "",
    @JsonProperty("featureSetItems")
    val featureSetItems: List<FeatureSetItem> = listOf(),
    @JsonProperty("featureSetSubscriptions")
    val featureSetSubscriptions: List<FeatureSetSubscription> = listOf(),
    @JsonProperty("featureSetType")
    val featureSetType: FeatureSetType = FeatureSetType.AVAILABLE_FOR_PURCHASE,
    @JsonProperty("order")
    val order: Int = 0
) : Serializable
