package app.analytics2

import android.content.Intent
import android.os.Looper
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.analitics.CompositeCountingTrigger
import pl.taltaza.motolog.app.analitics.InitialTrigger
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

/** The app's start counts one app open on the stored review triggers (the review card shows after 15). */
@RunWith(RobolectricTestRunner::class)
class AppOpenCountTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun startingTheAppCountsOneOpenAndStoresIt() {
        Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val trap = (start.app.currentAccountComponent() as Graph).get(PhotoStore::class.java) as ReviewTrapController
        fun opens() = trap.rxPref.reviewTrapTriggers.value.get().getTriggers()
            .filterIsInstance<InitialTrigger>().single().appOpenCounter
        for (i in 0 until 150) { shadowOf(Looper.getMainLooper()).idle(); if (opens() > 0) break; Thread.sleep(20) }
        assertEquals(1, opens())
        // Every counting trigger got the open, and the stored triggers were written back.
        assertEquals(listOf(1, 1, 1, 1), trap.rxPref.reviewTrapTriggers.value.get().getTriggers()
            .filterIsInstance<CompositeCountingTrigger>().map { it.appOpenCounter })
    }
}
