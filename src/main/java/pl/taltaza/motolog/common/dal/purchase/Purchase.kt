/*
 * Holds a purchase record: token, owning user, sku, package, time, state, order id, the original
 * purchase JSON and its signature. Every field has a default, so a record can be built empty.
 */
package pl.taltaza.motolog.common.dal.purchase

import hash.fnv1a64

import pl.taltaza.motolog.common.dal.Model

data class Purchase(
        var purchaseToken: String = "",
        var userId: String? = null,
        var sku: String = "",
        var packageName: String? = null,
        var purchaseTime: Long? = null,
        var purchaseState: Int? = null,
        var orderId: String? = null,
        var originalPurchaseDataJson: String? = null,
        var signature: String? = null
) : Model {

    /**
     * Takes only the token from purchaseData, plus the given userId. Every other field keeps its
     * default.
     */
    constructor(purchaseData: PurchaseData, userId: String) : this(
            purchaseToken = purchaseData.purchaseToken,
            userId = userId
    )


    /**
     * Recomputed on each read by applying fnv1a64 to the current token and rendering the result
     * with toString.
     */
    val hashedPurchaseToken: String get() = purchaseToken.fnv1a64().toString()
}
