package app.analytics2

import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers

/** The promo-code prompt; bound to PromoCodeTrapController. */
interface PromoCodeTrap {
    fun onShareAppTrapTriggers(promoCodeTrapTriggers: PromoCodeTrapTriggers)
}
