package app.ui.promocode

import app.analytics2.TrapAnalytics
import app.lifecycle.LifecycleObserverBase
import android.os.Bundle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import pl.taltaza.motolog.common.model.velmevio.GetPromoCodeRequest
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

  val resultSubject = BehaviorProcessor.create<List<Any>>()

  private val loadingSubject = BehaviorProcessor.createDefault(false)

  override fun onResume() {
    // PromoCodeLookupFunction takes the loading flag first and the promo code list second, so
    // these two sources must stay in this order.
    Flowable.combineLatest(
      loadingSubject,
      velmeVioDao.createForCurrentUser(),
      PromoCodeLookupFunction(),
    )
      .`as`(toObservable())
      .subscribe { resultSubject.onNext(it) }
  }

  // the form's submit, as the lost dispatcher sent it: the keywords go to the server while the list shows the
  // loading row; a code found is stored with the user's codes, a failure goes to the screen (errors).
  val errors = PublishSubject.create<Throwable>()

  override fun applyPromoCode(text1: String, text2: String, text3: String) {
    analytics.firebaseAnalytics.logEvent("P_CODE_TRAP_VALID_SUBMIT", Bundle().apply { putString("LANGUAGE_CODE", Locale.getDefault().toString()) })
    loadingSubject.onNext(true)
    billingEndpoint.getPromoCode(GetPromoCodeRequest(locale.toString(), text1, text2, text3))
      .timeout(10L, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ velmeVioDao.saveTask(it); loadingSubject.onNext(false) }, { loadingSubject.onNext(false); errors.onNext(it) })
  }
}
