package app.billing

import app.subscription.isActive
import billing.product.ButtonType
import billing.product.ProductOfferButton
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5

/**
 * A plan's buttons when the store gave no offers for it: each base plan the user holds can still be managed in the
 * store; with none held there is nothing to offer (null).
 */
class FallbackOfferButtons(private val set: FeatureSet5) : () -> List<ProductOfferButton>? {
    override fun invoke(): List<ProductOfferButton>? {
        val held = set.androidBasePlans.filter { it.subscriptionStateV2.isActive() }
        if (held.isEmpty()) {
            return null
        }
        return held.map { ProductOfferButton(set.productId, null, "", null, ButtonType.MANAGE, it.subscriptionStateV2, null) }
    }
}
