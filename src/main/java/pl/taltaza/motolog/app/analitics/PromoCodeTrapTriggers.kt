/*
 * Keeps the promo-code trap triggers in order. The default list has three entries, and only the
 * one built with 0 is explicitly set active.
 */
package pl.taltaza.motolog.app.analitics

import androidx.annotation.Keep

@Keep
class PromoCodeTrapTriggers(
    private val triggers: MutableList<TrapTrigger> = mutableListOf(
        PromoCodeTrigger(
            0,
        ).apply {
            active = true
        },
        PromoCodeTrigger(20),
        PromoCodeTrigger(40),
    )

) {
    fun activateTriggerByType(triggerType: Class<out TrapTrigger>) {
        triggers.find { triggerType.isInstance(it) }?.active = true
    }

    fun getTriggers() = triggers

    // Matches are copied out first so the list is not changed while it is being scanned. The
    // default condition removes everything.
    fun removeTriggersMatching(condition: (TrapTrigger) -> Boolean = { true }) =
        triggers.filter(condition).forEach(triggers::remove)

    override fun toString() = "PromoCodeTrapTriggers(triggers=$triggers)"
}
