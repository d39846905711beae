package app.traps

import app.analytics2.ReviewTrapController
import pl.taltaza.motolog.app.analitics.RateDeclinedTrigger
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TrapDeclinedTrigger
import pl.taltaza.motolog.app.analitics.TrapTrigger

/**
 * The review card's answers on the stored triggers, by kind: the shown trigger goes and the first trigger of the
 * next kind waits for its counts. 1: feedback declined (asked again as a declined trap); 2: rating declined and 4:
 * feedback sent (a rating is asked again later).
 */
class ReviewTrapCallback(private val trap: ReviewTrapController, private val kind: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        val triggers = value as ReviewTrapTriggers
        val next: Class<out TrapTrigger> = when (kind) {
            1 -> TrapDeclinedTrigger::class.java
            2, 4 -> RateDeclinedTrigger::class.java
            else -> throw IllegalArgumentException("no review answer of kind $kind")
        }
        triggers.removeTriggersMatching { it.active }
        triggers.activateTriggerByType(next)
        trap.onReviewTriggers(triggers)
    }
}
