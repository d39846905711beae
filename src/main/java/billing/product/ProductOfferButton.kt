/*
 * Describes one purchasable offer button: its subscription id, offer token, button status,
 * optional details, subscription state and an optional purchase token to replace.
 */
package billing.product

import com.android.billingclient.api.ProductDetails
import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2

data class ProductOfferButton(
    val subscriptionId: String,
    val productDetails: ProductDetails?,
    val offerToken: String,
    val buttonText: String?,
    val productStatus: ButtonType,
    val subscriptionState: SubscriptionStateV2?,
    val purchaseTokenToReplace: String?
)
