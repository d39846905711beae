package app.analytics2

import app.di4.CommonConstants
import app.di4.ContextHolder
import app.di4.LinkOpener
import app.fuel.PreferenceStore
import app.messagecard.RemoteConfigLazy
import app.triggers.TriggerHandler
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import javax.inject.Inject

class TranslationTrapPresenter @Inject constructor(
    val rxPref: PreferenceStore,
    val openTranslationOnboardingCall: ContextHolder,
    val facebookCall: LinkOpener,
    val translationEmailCall: CommonConstants,
    val analytics: FeatureSetPlanGroup,
    val remoteConfig: RemoteConfigLazy
) : TranslationTrap {
    val disposables = s5.b<TranslationTrapTriggers>()

    init {
        // Subscribes once at construction to the same preference source that handleTriggers uses.
        f5.x_2(rxPref.prefSlotUpperF.e).a(TranslationTrapCallback(this, 1))
    }

    /**
     * Each call adds another subscription on that source, and TriggerHandler gets these triggers;
     * nothing here disposes earlier ones.
     */
    override fun handleTriggers(triggers: TranslationTrapTriggers) {
        disposables.d(triggers)
        f5.x_2(rxPref.prefSlotUpperF.e).a(TriggerHandler(29, triggers, this))
    }

    companion object {
        private const val ZERO = 0
    }
}
