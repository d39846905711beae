/*
 * Holds one feature set for the product list, with its purchase buttons and ownership flag. Unless
 * a caller passes a badge, it comes from featureSetId: "pro" gives MOST_POPULAR, "duo" gives
 * BEST_VALUE and any other id gets none.
 */
package billing.product

import app.billing.BadgeStyle
import pl.taltaza.motolog.common.dal.subscription.FeatureSetItem

data class ProductListItem(
    val featureSetId: String,
    val name: String,
    val featureSetItems: List<FeatureSetItem>,
    val productOfferButtons: List<ProductOfferButton>,
    val owned: Boolean,
    val badge: BadgeStyle? = when (featureSetId) {
        "pro" -> BadgeStyle.MOST_POPULAR
        "duo" -> BadgeStyle.BEST_VALUE
        else -> null
    },
)
