/*
 * Models one feature set that Jackson maps to and from JSON, with its items, subscriptions, type,
 * sort order and ownership flag, and supports Java serialization.
 */
package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped and missing ones take the defaults below; only id can be
 * reassigned after construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSet3 constructor(
    @JsonProperty("id") var id: String = "",
    @JsonProperty("name") val name: String = "",
    @JsonProperty("description") val description: String = "",
    @JsonProperty("featureSetItems") val featureSetItems: List<FeatureSetItem> = emptyList(),
    @JsonProperty("featureSetSubscriptions") val featureSetSubscriptions: List<FeatureSetSubscription> = emptyList(),
    @JsonProperty("featureSetType") val featureSetType: FeatureSetType = FeatureSetType.AVAILABLE_FOR_PURCHASE,
    @JsonProperty("order") val order: Int = 0,
    @JsonProperty("owned") val owned: Boolean = false
) : Serializable
