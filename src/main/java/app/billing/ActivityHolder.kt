package app.billing

import androidx.fragment.app.FragmentActivity
import billing.product.ProductOfferButton

/** The subscription screen's model as the offer buttons reach it: a tap on an offer buys it. */
interface ActivityHolder {
    fun purchase(button: ProductOfferButton, activity: FragmentActivity)
}
