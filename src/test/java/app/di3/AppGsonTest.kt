/*
 * Round-trips the default review trap triggers through the app's Gson. It checks that the list
 * keeps its four entries, that the first is an InitialTrigger with its active flag set, and that
 * the fourth is a RateDeclinedTrigger.
 */
package app.di3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.taltaza.motolog.app.analitics.InitialTrigger
import pl.taltaza.motolog.app.analitics.RateDeclinedTrigger
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers

class AppGsonTest {

    @Test
    fun reviewTriggersKeepTheirKindsThroughTheAppsGson() {
        val gson = AppModule2().provideGson()
        val json = gson.toJson(ReviewTrapTriggers())
        val triggers = gson.fromJson(json, ReviewTrapTriggers::class.java).getTriggers()
        assertEquals(4, triggers.size)
        assertTrue(triggers[0] is InitialTrigger && triggers[0].active)
        assertTrue(triggers[3] is RateDeclinedTrigger)
    }
}
