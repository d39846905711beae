/*
 * On each resume, combines an enabled flag with everything observed from velmeVioDao and publishes
 * each combined string into resultSubject. CombineFunction receives this presenter and builds the
 * combined value.
 */
package pl.taltaza.motolog.app.ui.promocode

import ce.Analytics
import ce.CombineFunction
import dg.BillingEndpoint
import nb.BehaviorProcessor
import oa.Flowable
import oi.PromoCodePresenter
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import vf.VelmeVioDao
import java.util.Locale
import javax.inject.Inject

class PromoCodePresenterImpl @Inject constructor(val velmeVioDao: VelmeVioDao,
                                                 val locale: Locale,
                                                 val billingEndpoint: BillingEndpoint,
                                                 val analytics: Analytics) : MPresenterImpl(), PromoCodePresenter {
    /**
     * A BehaviorProcessor, so a subscriber that arrives late still gets the latest combined
     * string.
     */
    val resultSubject = BehaviorProcessor.create<String>()
    /**
     * Starts at false, so combineLatest can emit as soon as the DAO emits once, without waiting
     * for the flag to be set.
     */
    val enabledSubject = BehaviorProcessor.createDefault(false)

    override fun onResume() {
        val map = velmeVioDao.observeAll()

        // A new combining chain is built and subscribed on every onResume call.
        Flowable.combineLatest(enabledSubject, map, CombineFunction(this, 8))
                .f(asObservable())
                .a(resultSubject)
    }
}
