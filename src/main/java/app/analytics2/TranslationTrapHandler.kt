/*
 * A Function1 whose kind, fixed at construction, picks one of three jobs on a
 * TranslationTrapTriggers value: reworking the triggers and passing them to owner.handleTriggers,
 * publishing them to owner.disposables, or answering whether the trap should show. Any other input
 * type makes the first cast throw ClassCastException.
 */
package app.analytics2

import app.data.PredicateDispatcher
import app.messagecard.RemoteConfigLoader
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import pl.taltaza.motolog.app.analitics.TranslationTrigger

class TranslationTrapHandler(
    private val owner: TranslationTrapPresenter,
    private val kind: Int,
) : Function1<Any, Any> {

    override fun invoke(value: Any): Any {
        val triggers = value as TranslationTrapTriggers
        // Kinds 0 and 1 return Unit; every other kind returns a Boolean.
        when (kind) {
            0 -> {
                // Matching triggers are removed before TranslationTrigger is activated, and
                // owner.handleTriggers receives the changed set.
                triggers.removeTriggersMatching { PredicateDispatcher(19).invoke(it) as Boolean }
                triggers.activateTriggerByType(TranslationTrigger::class.java)
                owner.handleTriggers(triggers)
                return Unit
            }
            1 -> {
                owner.disposables.onNext(triggers)
                return Unit
            }
            else -> {
                val firebaseConfig = with(owner.remoteConfig as RemoteConfigLoader) {
                    // When firebaseConfig is null, FirebaseRemoteConfig.getInstance() supplies the config instead.
                    firebaseConfig ?: com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                }
                val simpleName = "translation_trap_enabled"
                // True only when the remote flag is on and at least one trigger is triggered; with
                // the flag off the result is false without looking at the triggers.
                return if (firebaseConfig.getBoolean(simpleName)) {
                    triggers.getTriggers().any { it.triggered() }
                } else {
                    false
                }
            }
        }
    }
}
