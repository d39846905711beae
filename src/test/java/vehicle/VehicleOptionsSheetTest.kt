/*
 * Exercises the vehicle card's options sheet on real screens under Robolectric, using the
 * TripScreens helpers to wait, find views, pick sheet items and read started intents. Each test
 * saves vehicles, opens a host screen and runs eachItem. eachItem checks the activity that each
 * navigation item starts, then deletes Blue van twice: first with the wrong case, then with the
 * exact name. names() and card() both wait, because the vehicle list and the cards load
 * asynchronously.
 */
package vehicle

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.detail.VehicleCardHolder
import app.report.trip.TripScreens
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The vehicle card's menu icon opens its options sheet, on the timeline and in More → Vehicles; each item runs through
 * the screen's handlers: edit, stats, trip settings, display settings and units open their screens, and Delete asks for
 * the vehicle's typed name: another name deletes nothing, the name deletes the vehicle and says so.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleOptionsSheetTest {
    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)

    /**
     * The getter is evaluated on each use, after the rule has run, rather than when the test
     * object is built.
     */
    private val repository get() = (start.app.currentAccountComponent() as Graph).get(VehicleRepository::class.java) as VehicleRepository

    private fun names(): List<String> {
        // The subscription is disposed once a value has arrived; if several arrived, the newest
        // list is used.
        val values = repository.observeVehicles().test()
        screens.waitFor { values.valueCount() > 0 }
        values.dispose()
        return values.values().last().map { it.name }
    }

    private fun card(activity: Activity, name: String): VehicleCardHolder {
        // Only the attached child holders of shown RecyclerViews are searched, so a card scrolled
        // out of view is not found.
        fun card() = screens.views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == name }
        // The holder seen during the wait is not kept, so the search runs once more to return it.
        screens.waitFor { card() != null }
        return card()!!
    }

    /** The card's menu icon, then the sheet's item [title]. */
    private fun pick(host: FragmentActivity, title: Int) {
        // Always opens the Blue van card, so every pick acts on that vehicle.
        card(host, "Blue van").itemView.findViewById<View>(R.id.vehicle_card_menu)!!.performClick()
        screens.pick(host, host.getString(title))
    }

    /** Delete, with [typed] in its confirmation. */
    private fun delete(host: FragmentActivity, typed: String) {
        pick(host, R.string.delete_vehicle)
        var dialog: InputDialogFragment? = null
        // Waits until the fragment exists and has created its dialog, because both the input and
        // the positive button are reached through it.
        screens.waitFor {
            dialog = host.supportFragmentManager.findFragmentByTag("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG") as InputDialogFragment?
            dialog?.dialog != null
        }
        dialog!!.input.setText(typed)
        (dialog!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles so that the delete triggered by the click, and its toast, run before the caller
        // checks the results.
        screens.idle()
    }

    private fun eachItem(host: FragmentActivity) {
        // Each pair is a sheet title and the activity it must start, compared by class name with
        // the intent started from the host.
        for ((title, screen) in listOf(
            R.string.edit to VehicleEditActivity::class.java,
            R.string.stat_summary to StatsActivity::class.java,
            R.string.form_trip_settings to pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity::class.java,
            R.string.display_settings_subtitle_vehicle to pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsActivity::class.java,
            R.string.units_settings to UnitsPreferenceActivity::class.java
        )) {
            pick(host, title)
            assertEquals(screen.name, screens.started(host).component!!.className)
        }
        // another name: no delete (the deleted toast follows the presenter's delete at once)
        delete(host, "blue van")
        // "blue van" differs from "Blue van" only in case, so the typed name must match
        // case-sensitively for a delete.
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue("Blue van" in names())
        delete(host, "Blue van")
        // Polls until the vehicle list no longer contains the deleted name.
        assertTrue(screens.waitFor { "Blue van" !in names() })
        assertEquals(host.getString(R.string.vehicle_delete_toast_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTimelineCardsSheetRunsEachItem() {
        // The vehicle is saved before the launcher opens, so the timeline has its card to find.
        repository.saveTask(Vehicle().apply { name = "Blue van" })
        eachItem(screens.launcher())
    }

    @Test
    fun theVehicleListCardsSheetRunsEachItem() {
        repository.saveTask(Vehicle().apply { name = "Blue van" })
        // A second vehicle keeps one card in the list after the delete, which the end of the test
        // checks.
        repository.saveTask(Vehicle().apply { name = "Red car" })
        val main = screens.launcher()
        // Selecting the More tab by id shows its section list; row() then finds the holder of the
        // VEHICLES section.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        fun row() = screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.VEHICLES }
        screens.waitFor { row() != null }
        row()!!.itemView.performClick()
        val list = screens.next(main, VehicleListActivity::class.java)
        eachItem(list)
        // the list shows the vehicle left
        card(list, "Red car")
        // Only Red car remains, because eachItem deleted Blue van.
        assertEquals(listOf("Red car"), names())
    }
}
