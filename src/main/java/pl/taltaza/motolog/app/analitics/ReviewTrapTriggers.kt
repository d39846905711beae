/*
 * Keeps the review trap triggers in order, starting with the initial trigger, which is set active.
 */
package pl.taltaza.motolog.app.analitics

import androidx.annotation.Keep

@Keep
class ReviewTrapTriggers(
    private val triggers: MutableList<TrapTrigger> = mutableListOf(
        InitialTrigger().apply {
            active = true
        },
        TrapDeclinedTrigger(),
        RateDeclinedTrigger(15, 10, 30),
        RateDeclinedTrigger(15, 10, 30),
    )
) {
    fun activateTriggerByType(triggerType: Class<out TrapTrigger>) {
        // find takes the first match, so with the two identical RateDeclinedTrigger entries one
        // call activates only the first.
        triggers.find { triggerType.isInstance(it) }?.active = true
    }

    fun getTriggers() = triggers

    fun removeTriggersMatching(condition: (TrapTrigger) -> Boolean = { true }) =
        triggers.filter(condition).forEach(triggers::remove)
}
