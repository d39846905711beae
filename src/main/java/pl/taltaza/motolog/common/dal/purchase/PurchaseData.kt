/*
 * Mutable purchase record implementing Model; every field has a default, with orderId and
 * packageName set to "invalid", so an instance can be built empty and filled in later.
 */
package pl.taltaza.motolog.common.dal.purchase

import pl.taltaza.motolog.common.dal.Model

data class PurchaseData(
    var orderId: String = "invalid",
    var packageName: String = "invalid",
    var productId: String = "",
    var purchaseTime: Long = 0,
    var purchaseState: Int = 0,
    var developerPayload: String = "",
    var purchaseToken: String = "",
    var acknowledged: Boolean = false
): Model
