/*
 * Ties a user to a promo code, sku, locale and three texts; created defaults to construction time
 * in epoch milliseconds.
 */
package pl.taltaza.motolog.common.model.velmevio

import pl.taltaza.motolog.common.dal.Model

data class VelmeVio(
    var userId : String = "invalid",
    var promoCode : String = "",
    var sku : String = "",
    var locale : String = "",
    var text1 : String = "",
    var text2 : String = "",
    var text3 : String = "",
    var created : Long = System.currentTimeMillis()
) : Model
