package app.analytics2

import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers

/** The translation-help prompt; bound to TranslationTrapPresenter. */
interface TranslationTrap {
    fun handleTriggers(triggers: TranslationTrapTriggers)
}
