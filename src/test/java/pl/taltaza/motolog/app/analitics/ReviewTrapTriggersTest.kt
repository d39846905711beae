/*
 * Exercises the lists of prompt triggers for review and promo codes by calling the counting
 * callbacks on each trigger and checking which ones report triggered(). A trigger fires only while
 * active and once any one of its counts reaches its threshold. Declining a prompt is modelled by
 * removing the active trigger and then activating the next one of a given type.
 */
package pl.taltaza.motolog.app.analitics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewTrapTriggersTest {

    @Test
    fun reviewPromptFiresAfterFifteenAppOpens() {
        val triggers = ReviewTrapTriggers()
        val initial = triggers.getTriggers()[0]
        // Every trigger gets 14 opens, one short of the 15 the initial trigger needs, so none may
        // report yet.
        repeat(14) { triggers.getTriggers().forEach { (it as CompositeCountingTrigger).onAppOpen() } }
        assertFalse(triggers.getTriggers().any { it.triggered() })
        triggers.getTriggers().forEach { (it as CompositeCountingTrigger).onAppOpen() }
        // Only the active initial trigger fires; the declined ones reach their counts but stay inactive.
        assertEquals(listOf(initial), triggers.getTriggers().filter { it.triggered() })
    }

    @Test
    fun anyOneThresholdIsEnough() {
        val trigger = InitialTrigger().apply { active = true }
        // Nine fills leave the active trigger one short of the ten that fire it.
        repeat(9) { trigger.onFillAdded() }
        assertFalse(trigger.triggered())
        trigger.onFillAdded()
        assertTrue(trigger.triggered())
    }

    @Test
    fun declinedPromptMovesToTheNextTriggerInOrder() {
        val triggers = ReviewTrapTriggers()
        val firstRateDeclined = triggers.getTriggers()[2]
        // The shown trigger is removed, then the first trigger of the next type is activated.
        triggers.removeTriggersMatching { it.active }
        triggers.activateTriggerByType(RateDeclinedTrigger::class.java)
        assertEquals(3, triggers.getTriggers().size)
        // single() also fails if more than one trigger became active, so only the first
        // RateDeclinedTrigger in the list was switched on.
        assertSame(firstRateDeclined, triggers.getTriggers().single { it.active })
        // The removal shifted the list, so index 2 now holds a later trigger, which must stay
        // inactive.
        assertFalse(triggers.getTriggers()[2].active)
    }

    @Test
    fun promoCodeTriggerNeedsOnlyItsAppOpens() {
        val triggers = PromoCodeTrapTriggers()
        // The first promo-code trigger reports triggered at once, with nothing counted.
        assertTrue(triggers.getTriggers()[0].triggered())
        val second = triggers.getTriggers()[1] as CompositeCountingTrigger
        second.active = true
        // 19 opens leave it one short of the 20 that fire it.
        repeat(19) { second.onAppOpen() }
        assertFalse(second.triggered())
        second.onAppOpen()
        assertTrue(second.triggered())
    }
}
