/*
 * Turns the loading flag and the user's codes into rows: one loading row while loading, otherwise
 * a PromoCodeItem for the first code whose promoCode is "promo-keywords", or else the form's
 * AttachmentStatItem.
 */
package app.ui.promocode

import app.ui.dashboard.LoadingState
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

class PromoCodeLookupFunction : io.reactivex.functions.BiFunction<Boolean, List<VelmeVio>, List<Any>> {
  override fun apply(
    loading: Boolean,
    promoCodes: List<VelmeVio>,
  ): List<Any> {
    return if (loading) {
      listOf(LoadingState())
    } else {
      val selectedPromoCode = promoCodes
        .firstOrNull { velmeVio -> velmeVio.promoCode == "promo-keywords" }

      if (selectedPromoCode != null) {
        listOf(PromoCodeItem(selectedPromoCode))
      } else {
        listOf(AttachmentStatItem())
      }
    }
  }
}
