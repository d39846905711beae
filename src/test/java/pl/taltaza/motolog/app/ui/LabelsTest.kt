/*
 * Checks labels on three screens reached as a user reaches them. open builds each activity with
 * Robolectric and stores its controller in a map. next then waits for the intent the current
 * screen started, pauses and stops that screen, and opens the new one from the intent. views
 * flattens a view tree for searching. vehicleForm saves the car, opens the main screen and taps
 * the first shown vehicle card's edit icon. The tests read the model field's hint, the trip mode
 * form's save item title, and the headings on a tagged trip card.
 */
package pl.taltaza.motolog.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.detail.VehicleCardHolder
import app.fuel.ActivityNavigator
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import app.ui.form.VehicleEditPresenter
import com.google.android.material.textfield.TextInputLayout
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Labels that name what their views do: the vehicle form's model field, the trip mode form's save item, a trip card's tags. */
@RunWith(RobolectricTestRunner::class)
class LabelsTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Read anew on each use, so the account component current at that moment is used.
     */
    private val graph get() = start.app.currentAccountComponent() as Graph

    private val car = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        // Returns after 30 seconds even if the check never held; callers then fail at their !! or
        // assertion.
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Lists the view itself first, then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Keyed by activity so that next can find the controller of the screen it leaves.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity consumes the recorded intent, so the loop stops at the first one
        // started.
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        // The screen being left is paused and stopped, as it would be when the new activity covers
        // it.
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /** Launcher → the timeline's vehicle card → its edit icon: the vehicle form. */
    private fun vehicleForm(): VehicleEditActivity {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(car)
        val main = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))
        // Only lists that are shown count, and only their attached children, so a card not yet
        // laid out is missed until a later poll.
        fun card() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull()
        waitFor { card() != null }
        card()!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        return next(main, VehicleEditActivity::class.java)
    }

    @Test
    fun theVehicleFormsModelFieldIsCalledModel() {
        val form = vehicleForm()
        var model: EditText? = null
        waitFor { model = form.findViewById(R.id.form_model_edit); model != null }
        // Walks up the parents from the EditText to the nearest TextInputLayout, the view that
        // holds the hint.
        val field = generateSequence(model!!.parent) { it.parent }.filterIsInstance<TextInputLayout>().first()
        assertEquals("Model (optional)", field.hint.toString())
    }

    @Test
    fun theTripModeFormsSaveItemIsCalledSave() {
        val form = vehicleForm()
        // what the form's trip settings row does on a tap (as OnTheRoadScreensTest: the row shares its view type)
        val presenter = (form.supportFragmentManager.fragments.first { it is VehicleEditFragment } as VehicleEditFragment).presenter as VehicleEditPresenter
        // openTripSettings needs the loaded vehicle, so this waits until the presenter holds one.
        waitFor { presenter.vehicle != null }
        (graph.get(ActivityNavigator::class.java) as ActivityNavigator).openTripSettings(form, presenter.vehicle!!)
        val settings = next(form, TripSettingsActivity::class.java)
        (settings.supportFragmentManager.findFragmentById(pl.taltaza.motolog.R.id.fragment_container) as OnTheRoadSettingsFragment)
            .findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_trip_modes))!!.performClick()
        val list = next(settings, TripModeListActivity::class.java)
        // The list's accept item leads to the mode form, whose save item has the id actionRefresh
        // and is checked by its title.
        shadowOf(list).clickMenuItem(R.id.action_accept)
        val modeForm = next(list, TripModeEditActivity::class.java)
        val save = modeForm.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.actionRefresh)
        assertEquals("Save", save.title.toString())
    }

    @Test
    fun aTripCardShowsItsTagsUnderTags() {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(car)
        (graph.get(TripRepository::class.java) as TripRepository).save(Trip().apply {
            vehicleId = car.id; isManual = true; distanceFromMileage = 12_345
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
            putTag(Tag("work", true))
        }).blockingAwait()
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(car)
        val screens = TripScreens(start)
        val trips = screens.tripList()
        // The card is found by its tag text "work". It must show a Tags heading and no Regions
        // heading.
        val card = screens.row(trips, "work")!!
        val texts = views(card).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), texts.contains("Tags"))
        assertFalse(texts.toString(), texts.contains("Regions"))
    }
}
