package app.analytics2

import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers

/** The translation-help prompt; bound to TranslationTrapPresenter. */
interface TranslationTrap {
    fun handleTriggers(triggers: TranslationTrapTriggers)

    // The translation card's four answers.

    /** "I'll help": counted, and the card is not asked again. */
    fun translationTrapAccepted()

    /** Sends the translation-help e-mail. */
    fun sendTranslationEmail()

    /** Opens the translation onboarding screen. */
    fun startTranslationOnboardingActivity()

    /** "Not now": the card comes back at the next trigger. */
    fun translationTrapDeclined()
}
