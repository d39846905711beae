package app.callbacks

import android.os.Bundle
import app.analytics2.PromoCodeTrapController
import app.detail.PromoCodeRepositoryImpl
import java.util.Locale
import pl.taltaza.motolog.app.analitics.PromoCodeTrigger

/**
 * Actions bound to their target, by kind. Kind 19: the promo card's "later" with the user's promo codes: a user
 * without codes is asked again at the next promo code trigger; a user with codes is not asked again.
 */
class BoundFunction(private val target: Any, private val kind: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            19 -> {
                val controller = (target as PromoCodeRepositoryImpl).promoCodeTrap as PromoCodeTrapController
                controller.analytics.tracker.logEvent(Bundle().apply { putString("LANGUAGE_CODE", Locale.getDefault().toString()) }, "P_CODE_TRAP_DECLINE")
                val triggers = controller.rxPref.promoCodeTrapTriggers().get()
                if ((value as List<*>).isEmpty()) {
                    triggers.removeTriggersMatching { it.active }
                    triggers.activateTriggerByType(PromoCodeTrigger::class.java)
                } else {
                    triggers.removeTriggersMatching()
                }
                controller.onShareAppTrapTriggers(triggers)
            }
            else -> throw IllegalArgumentException("no bound action of kind $kind")
        }
    }
}
