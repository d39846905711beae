package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Represents a whole set of features available under some subscription or features available for free.
 *
 * @param id id of a feature set
 * @param productId id of a product
 * @param appleProductIds appleProductIds that belong to this specific feature set on iOS
 * @param name name of a product like "Free tier", "Monthly V.I.P.", "Annual V.I.P."
 * @param featureSetItems list of items available in this specific tier of subscription
 * @param productIdsToReplace this list contains SKUs that will be replaced
 * on purchase of a subscription which has current object bound
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSet5(
        @JsonProperty("id")
        var id: String = "",

        @JsonProperty("productId")
        var productId: String = "",

        @JsonProperty("appleProductIds")
        var appleProductIds: List<String> = emptyList(),

        @JsonProperty("name")
        var name: String = "",

        @JsonProperty("featureSetItems")
        var featureSetItems: List<FeatureSetItem> = emptyList(),

        @JsonProperty("productIdsToReplace")
        var productIdsToReplace: List<String> = emptyList(),

        @JsonProperty("featureSetType")
        var featureSetType: FeatureSetType = FeatureSetType.AVAILABLE_FOR_PURCHASE,

        @JsonProperty("ownedSource")
        var ownedSource: List<String> = emptyList(),

        @JsonProperty("androidBasePlans")
        var androidBasePlans: List<AndroidBasePlan> = emptyList()
) : Serializable
