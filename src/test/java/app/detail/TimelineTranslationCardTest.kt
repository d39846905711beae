/*
 * Switches the translation card on through a Remote Config default, builds the main screen, and
 * scans the timeline position by position for the card's view holder. The card's "how" button is
 * clicked, and the started activity must be the translation onboarding. The default is switched
 * back off after the test.
 */
package app.detail

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import component.Graph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.translation.TranslationOnboardingActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** With the translation card switched on remotely, the timeline shows it; its "how to translate" opens the onboarding. */
@RunWith(RobolectricTestRunner::class)
class TimelineTranslationCardTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * FirebaseRemoteConfig.getInstance() returns one shared instance, so the default is reset to
     * keep the card from carrying into later tests in the same process.
     */
    @After fun switchOff() { FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("translation_trap_enabled" to false)) }

    @Test
    fun theTranslationCardOpensTheTranslationOnboarding() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Car" })
        // The default is set before the main screen is built, so the timeline is created with the
        // flag already on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("translation_trap_enabled" to true))
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // the rows are looked for at each position, scrolling the list through
        fun card() = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<TranslationTrapViewHolder>().firstOrNull()
        }
        // Makes up to 1500 rounds, each an idle, a full scan by card() and a 20 ms sleep.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (card() != null) break
            Thread.sleep(20)
        }

        card()!!.itemView.findViewById<android.view.View>(R.id.translation_trap_how)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The start is looked for on the application's shadow rather than the activity's.
        val started = shadowOf(start.app).nextStartedActivity
        assertEquals(TranslationOnboardingActivity::class.java.name, started.component!!.className)
    }
}
