/*
 * Holds the same fields as FeatureSet3 for Jackson and Java serialization, but its subscriptions
 * are FeatureSetSubscription2 entries.
 */
package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped and missing ones take the defaults below; every property is a var,
 * so any field can change after construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSet4 constructor(
    @JsonProperty("id") var id: String = "",
    @JsonProperty("name") var name: String = "",
    @JsonProperty("description") var description: String = "",
    @JsonProperty("featureSetItems") var featureSetItems: List<FeatureSetItem> = emptyList(),
    @JsonProperty("featureSetSubscriptions") var featureSetSubscriptions: List<FeatureSetSubscription2> = emptyList(),
    @JsonProperty("featureSetType") var featureSetType: FeatureSetType = FeatureSetType.AVAILABLE_FOR_PURCHASE,
    @JsonProperty("order") var order: Int = 0,
    @JsonProperty("owned") var owned: Boolean = false
) : Serializable
