package app.analytics2

import android.os.Bundle
import app.di4.CommonConstants
import app.di4.ContextHolder
import app.di4.LinkOpener
import app.fuel.PreferenceStore
import app.messagecard.RemoteConfigLazy
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import javax.inject.Inject

class TranslationTrapPresenter @Inject constructor(
    val rxPref: PreferenceStore,
    val openTranslationOnboardingCall: ContextHolder,
    val facebookCall: LinkOpener,
    val translationEmailCall: CommonConstants,
    val analytics: TrapAnalytics,
    val remoteConfig: RemoteConfigLazy
) : TranslationTrap {
    val disposables = BehaviorSubject.create<TranslationTrapTriggers>()

    init {
        // Subscribes once at construction to the same preference source that handleTriggers uses.
        rxPref.prefSlotUpperF.asObservable().subscribe { disposables.onNext(it) }
    }

    /**
     * Publishes the new triggers, then reads the stored ones once and handles them together.
     */
    override fun handleTriggers(triggers: TranslationTrapTriggers) {
        disposables.onNext(triggers)
        rxPref.prefSlotUpperF.asObservable().firstElement().subscribe { previous ->
            // The show event is logged only on the change from not triggered to triggered, and
            // carries the default locale. The given triggers are stored on every call.
            if (!previous.getTriggers().any { it.triggered() } && triggers.getTriggers().any { it.triggered() }) {
                analytics.firebaseAnalytics.logEvent("T_TRAP_SHOW", Bundle().apply {
                    putString("LANGUAGE_CODE", Locale.getDefault().toString())
                })
            }
            rxPref.prefSlotUpperF.set(triggers)
        }
    }

    override fun translationTrapAccepted() {
        analytics.trackTrapOk()
        rxPref.prefSlotUpperF.asObservable().firstElement().subscribe { handleTriggers(it.apply { removeTriggersMatching() }) }
    }

    override fun sendTranslationEmail() {
        (translationEmailCall as app.di4.FeedbackEmailHandler).sendTranslationEmail()
    }

    override fun startTranslationOnboardingActivity() {
        (openTranslationOnboardingCall as app.di4.ContextProvider).openTranslationOnboarding()
    }

    // the triggered triggers go; the next one is armed (TranslationTrapHandler's kind 0)
    override fun translationTrapDeclined() {
        rxPref.prefSlotUpperF.asObservable().firstElement().subscribe { TranslationTrapHandler(this, 0).invoke(it) }
    }

    companion object {
        private const val ZERO = 0
    }
}
