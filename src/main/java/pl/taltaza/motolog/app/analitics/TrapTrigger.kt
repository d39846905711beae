package pl.taltaza.motolog.app.analitics

import androidx.annotation.Keep

/**
 * A trigger of a trap (review, promo code, translation prompt): an inactive trigger never fires;
 * an active one fires when its own condition holds.
 */
@Keep
abstract class TrapTrigger {

    var active: Boolean = false

    abstract fun triggerCondition(): Boolean

    fun triggered(): Boolean = active && triggerCondition()

    override fun toString() = "TrapTrigger(active=$active)"
}
