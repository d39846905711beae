package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.VehicleCardHolder
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The on-the-road settings from the launcher: the timeline's vehicle card → its form → the trip settings row, and the screens it leads to. */
@RunWith(RobolectricTestRunner::class)
class OnTheRoadScreensTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private val repository get() = (start.app.currentAccountComponent() as Graph).get(VehicleRepository::class.java) as VehicleRepository

    private val controllers = HashMap<Activity, ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        assertNotNull(from.packageManager.resolveActivity(intent!!, 0))
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /** Launcher → the timeline card's edit icon → the form's trip settings row: the car's on-the-road settings. */
    private fun onTheRoadSettings(name: String): TripSettingsActivity {
        Vehicle().apply { this.name = name }.also { repository.saveTask(it) }
        val main = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))
        fun card() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == name }
        waitFor { card() != null }
        card()!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        val form = next(main, VehicleEditActivity::class.java)
        val rows = views(form.window.decorView).filterIsInstance<RecyclerView>().first()
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        fun row() = views(form.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == form.getString(R.string.form_trip_settings) }
        waitFor { rows.scrollBy(0, 300); row() != null }
        if (row() == null) error(views(form.window.decorView).filterIsInstance<TextView>().map { it.text }.toString() + rows.adapter!!.itemCount)
        row()!!.let { (it.parent as View).performClick() }
        return next(form, TripSettingsActivity::class.java)
    }

    @Test
    fun theVehiclesTripSettingsRowOpensTheSettingsWhoseSwitchToggleOnATap() {
        val settings = onTheRoadSettings("Red car")
        val fragment = settings.supportFragmentManager.findFragmentById(pl.taltaza.motolog.R.id.fragment_container) as OnTheRoadSettingsFragment
        val demo = fragment.findPreference<MotoSwitchPreference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_demo_mode))!!
        fun switch() = views(fragment.listView).filterIsInstance<CompoundButton>()
            .first { (it.parent.parent as View).let { row -> views(row).filterIsInstance<TextView>().any { t -> t.text == demo.title } } }
        switch().performClick()
        idle()
        assertTrue(fragment.tripSettingsPresenter.getFakeTripStart().blockingFirst())
        assertTrue(switch().isChecked)
    }
}
