package app.ui.promocode

import app.analytics2.TrapAnalytics
import app.lifecycle.LifecycleObserverBase
import pl.taltaza.motolog.app.network.BillingEndpoint
import velmevio.VelmeVioRepository
import java.util.Locale
import javax.inject.Inject

/**
 * View model that lists the state of the user's promo code.
 */
class PromoCodeViewModel @Inject constructor(
  private val velmeVioDao: VelmeVioRepository,
  private val locale: Locale,
  private val billingEndpoint: BillingEndpoint,
  private val analytics: TrapAnalytics,
) : LifecycleObserverBase(), ListItemWrapper {

  companion object {
    const val placeholderCode = 0
  }

  private val resultSubject = p5.b<Any>()

  private val loadingSubject = p5.b.I(false)

  override fun onResume() {
    // PromoCodeLookupFunction takes the loading flag first and the promo code list second, so
    // these two sources must stay in this order.
    Q4.h_2.l(
      loadingSubject,
      velmeVioDao.createForCurrentUser(),
      PromoCodeLookupFunction(),
    )
      .i(disposeTrigger())
      .e(resultSubject)
  }
}
