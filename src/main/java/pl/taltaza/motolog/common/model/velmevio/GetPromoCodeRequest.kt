/*
 * Request model carrying a locale and three free-text fields, all defaulting to empty.
 */
package pl.taltaza.motolog.common.model.velmevio

import pl.taltaza.motolog.common.dal.Model

data class GetPromoCodeRequest(
    var locale : String = "",
    var text1 : String = "",
    var text2 : String = "",
    var text3 : String = ""
) : Model
