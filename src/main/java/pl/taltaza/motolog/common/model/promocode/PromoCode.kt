/*
 * A data model carrying a name, a promo code string and an SKU.
 */
package pl.taltaza.motolog.common.model.promocode

import pl.taltaza.motolog.common.dal.Model

data class PromoCode(
    var name: String = "",
    var promoCode: String = "",
    var sku: String = "",
) : Model
