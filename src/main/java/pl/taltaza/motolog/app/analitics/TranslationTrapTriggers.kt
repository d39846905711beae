/*
 * Keeps the translation trap triggers, built with 0, 20 and 60, of which only the 0 one is
 * explicitly set active.
 */
package pl.taltaza.motolog.app.analitics

import androidx.annotation.Keep

@Keep
class TranslationTrapTriggers(
    private val triggers: MutableList<TrapTrigger> = mutableListOf(
        TranslationTrigger(
            0
        ).apply {
            active = true
        },
        TranslationTrigger(20),
        TranslationTrigger(60),
    )

) {
    fun activateTriggerByType(triggerType: Class<out TrapTrigger>) {
        triggers.find { triggerType.isInstance(it) }?.active = true
    }

    // Returns the list itself, so a caller's changes alter this object's triggers.
    fun getTriggers() = triggers

    fun removeTriggersMatching(condition: (TrapTrigger) -> Boolean = { true }) =
        triggers.filter(condition).forEach(triggers::remove)
}
