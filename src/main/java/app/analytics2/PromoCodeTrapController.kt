/*
 * Keeps the latest promo-code trap triggers in the preference store and logs P_CODE_TRAP_SHOW,
 * with the default locale as LANGUAGE_CODE, whenever the stored triggers had none triggered and
 * the incoming ones have at least one. Each call reads the stored value, compares, then overwrites
 * it, so that value is the baseline for the next call.
 */
package app.analytics2

import android.os.Bundle
import app.fuel.PreferenceStore
import app.messagecard.RemoteConfigLazy
import app.userroles.VehicleRolesViewModel
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers

class PromoCodeTrapController @Inject constructor(
    val rxPref: PreferenceStore,
    val analytics: TrapAnalytics,
    private val remoteConfig: RemoteConfigLazy,
    private val userRoleDao: VehicleRolesViewModel
) : PromoCodeTrap {

    companion object {

    }

    override fun onShareAppTrapTriggers(promoCodeTrapTriggers: PromoCodeTrapTriggers) {
        handlePromoCodeTriggers(promoCodeTrapTriggers)
    }

    private fun handlePromoCodeTriggers(promoCodeTrapTriggers: PromoCodeTrapTriggers) {
        val prevTriggers = rxPref.promoCodeTrapTriggers().get()
        val prevTriggered = prevTriggers.getTriggers().any { it.triggered() }
        val curTriggered = promoCodeTrapTriggers.getTriggers().any { it.triggered() }
        // Example: stored set with nothing triggered and incoming set with one triggered logs
        // once; a later call finds the stored set already triggered and logs nothing.
        val firstTrap = !prevTriggered && curTriggered
        if (firstTrap) {
            val params = Bundle()
            params.putString("LANGUAGE_CODE", Locale.getDefault().toString())
            analytics.firebaseAnalytics.logEvent("P_CODE_TRAP_SHOW", params)
        }
        // Saved after the comparison; saving first would make both sides equal and the event would
        // never be logged.
        rxPref.promoCodeTrapTriggers().set(promoCodeTrapTriggers)
    }
}
