/*
 * Robolectric tests of FillEditActivity. pickVehicle saves and selects a vehicle in the signed-in
 * account. openForm calls it, starts the form from a given intent or from one carrying the vehicle
 * and a fill, and waits until the list has bound its price row. The intent comes from a direct
 * build, from addFromTimeline (which taps the main screen's add button and the sheet's fill-ups
 * row) or from fillShortcutIntent (which reads the shortcut from the app's resources). Tests type
 * into the rows or push values into the presenter, save through the toolbar menu, and read
 * FillRepository for v1, waiting with a 10 s timeout.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.fuel.FuelCategories.FuelType
import app.stats.VehiclePresenter
import app.ui.actions.MenuFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The fill-up form as the app opens it (the timeline's add button and its sheet, the fill shortcut): what is typed
 * into its rows goes to the presenter, save stores the fill, and a vehicle the user may not write to is refused.
 */
@RunWith(RobolectricTestRunner::class)
class FillEditActivityTest {
    /**
     * Starts the app signed in, so currentAccountComponent has a user.
     */
    @get:Rule
    val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s, idling and sleeping 20 ms between tries. On timeout it returns, and
     * the caller's assertion fails.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /** Saves and picks the vehicle fills are added to; a vehicle with an id given here is someone else's (shared). */
    private fun pickVehicle(id: String = "v1"): Vehicle {
        val app = start.app
        idle()
        // An id set here is kept. The default v1 is the id every test reads fills back by.
        val vehicle = Vehicle().apply { this.id = id; name = "Car" }
        (app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // the vehicle picked in the app is the one the fill is added to
        (app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        // Lets the save and the selection reach the UI before the caller goes on.
        idle()
        return vehicle
    }

    /** The app's start, the timeline's add button and the sheet's fill-up item, tapped as a user does: the intent the app starts. */
    private fun addFromTimeline(): Intent {
        // Started with ACTION_MAIN as a launcher would, then waits until the add button exists.
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        // single() checks that the add button opened exactly one menu sheet.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        val rows = sheet.binding.plainMenu
        // The fill-ups row is found by its label, the string this resource gives.
        val title = main.getString(R.string.menu_section_fill_ups)
        // Null until the sheet has bound a row with that label.
        fun fillItem() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text?.toString() == title }
        // Measures and lays out by hand each round so the sheet's rows are created.
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); fillItem() != null }
        // The tap goes to the row's footer view, not to the row itself.
        fillItem()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        // peek leaves the request queued; the next line takes it off and returns its intent.
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /** The fill shortcut as a launcher reads it: the main activity's shortcuts resource (manifest meta-data), its intent. */
    private fun fillShortcutIntent(): Intent {
        val app = start.app
        // GET_META_DATA is needed for metaData to be filled in.
        val info = app.packageManager.getActivityInfo(ComponentName(app, MotoMainActivity::class.java), PackageManager.GET_META_DATA)
        // The android.app.shortcuts meta-data holds the id of the shortcuts XML resource.
        val xml = app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        // The android attribute namespace, in which shortcutId, action, targetPackage and
        // targetClass are read.
        val ns = "http://schemas.android.com/apk/res/android"
        var id: String? = null
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            // Only start tags carry the attributes read here.
            if (xml.eventType != XmlPullParser.START_TAG) continue
            // Remembers the id of the latest shortcut element, so an intent element is matched to
            // the shortcut opened before it.
            if (xml.name == "shortcut") id = xml.getAttributeValue(ns, "shortcutId")
            if (xml.name == "intent" && id == "shortcut_fill") {
                // The intent is rebuilt from the action and the target package and class, as a
                // launcher would start it.
                return Intent(xml.getAttributeValue(ns, "action"))
                    .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"))
            }
        }
        // Reaching the end without a shortcut_fill intent fails the test.
        throw AssertionError("no fill shortcut")
    }

    /**
     * With no intent, the form gets the picked vehicle and the fill as extras, and a null fill
     * makes it a new one; a given intent is used as is. Either way pickVehicle runs again, and the
     * default v1 becomes the picked vehicle.
     */
    private fun openForm(fill: Fill? = null, intent: Intent? = null): FillEditActivity {
        val app = start.app
        val vehicle = pickVehicle()
        val activity = Robolectric.buildActivity(FillEditActivity::class.java,
            intent ?: Intent(app, FillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", fill)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)!!
        // the form's rows come once its attachment list is read (on the io scheduler)
        val until = System.currentTimeMillis() + 10_000
        // Up to 10 s of 50 ms sleeps, idling and laying out the list each round until the price
        // row appears. On timeout the caller's findViewById!! fails.
        while (activity.findViewById<EditText>(R.id.fill_edit_price) == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000)
        }
        return activity
    }

    @Test
    fun fillAddedFromTheTimelineIsSaved() {
        // Picked before the main screen opens, so the add path starts with a vehicle.
        pickVehicle()
        val started = addFromTimeline()
        assertEquals(FillEditActivity::class.java.name, started.component!!.className)
        val activity = openForm(intent = started)
        activity.findViewById<EditText>(R.id.fill_edit_mileage)!!.setText("12345")
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("40")
        activity.findViewById<EditText>(R.id.fill_edit_price)!!.setText("1.5")
        // The idle lets the typed text reach the presenter and the computed total come back: 40 ×
        // 1.5 = 60, shown with two decimals as 60.00.
        shadowOf(Looper.getMainLooper()).idle()
        // the total follows quantity times price
        assertEquals("60.00", activity.findViewById<EditText>(R.id.fill_edit_total)!!.text.toString())

        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        val account = start.app.currentAccountComponent()
        // Waits for the first non-empty list for v1; the timeout throws if nothing is saved within
        // 10 s.
        val fills = (account.get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val entry = fills.single().fuelEntries.single()
        assertEquals(12345.0, fills.single().mileage, 0.001)
        assertEquals(40.0, entry.quantity, 0.001)
        assertEquals(1.5, entry.price, 0.001)
        // The full-tank box was not touched, so a new fill counts as full.
        assertTrue(entry.full)
        // the saved form closes
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun partialFillGivenByTotalAndPriceGetsItsQuantityFromThem() {
        val activity = openForm()
        // p is the form's presenter; values can be pushed into its subjects directly.
        val p = activity.fillEditPresenter
        // Clicking the full-tank box makes the fill partial, as entry.full below confirms.
        activity.findViewById<CheckBox>(R.id.fill_edit_full_tank)!!.performClick()
        // The total goes straight into the presenter's subject, with no quantity typed.
        p.fuelEntry1TotalCostSubject.onNext(50.0)
        activity.findViewById<EditText>(R.id.fill_edit_price)!!.setText("2")
        // buildFuelEntry is called directly with the first entry's subjects, so no save is needed.
        val entry = p.buildFuelEntry("pb", p.fuelEntry1QuantitySubject, p.fuelEntry1PriceSubject,
            p.fuelEntry1TotalCostSubject, p.fuelEntry1TypeSubject, p.fuelEntry1UnitSubject, p.fuelEntry1FlagsSubject)
        // A total of 50 at a price of 2 per unit gives 50 / 2 = 25.
        assertEquals(25.0, entry.quantity, 1e-9)
        // without a typed quantity the total is stored beside the price
        assertEquals(50.0, entry.tc, 1e-9)
        assertFalse(entry.full)
    }

    @Test
    fun clearingTheFormDropsTheAmountsTypedBefore() {
        val activity = openForm()
        // amounts typed, then the menu's "clear the form": the new fill saved has none of them
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("40")
        activity.findViewById<EditText>(R.id.fill_edit_price)!!.setText("1.5")
        idle()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        // The menu's reset action.
        toolbar.menu.performIdentifierAction(R.id.fill_menu_reset, 0)
        idle()
        assertEquals("", activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.text.toString())
        toolbar.menu.performIdentifierAction(R.id.action_save, 0)
        val fills = (start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val entry = fills.single().fuelEntries.single()
        // Nothing typed before the reset survives: quantity and price are saved as 0.
        assertEquals(0.0, entry.quantity, 0.001)
        assertEquals(0.0, entry.price, 0.001)
    }

    @Test
    fun anElectricFillIsStoredInTheElectricUnit() {
        val activity = openForm()
        // Waits until the presenter has a fuel type, so the form has loaded its initial type
        // before one is chosen.
        waitFor { activity.fillEditPresenter.fuelEntry1TypeSubject.value != null }
        val spinner = activity.findViewById<Spinner>(R.id.fill_edit_fuel_type)!!
        // The position is the enum's ordinal, so the spinner's items are expected in FuelType
        // order.
        spinner.setSelection(FuelType.ELECTRIC.ordinal)
        // The listener is called directly so the selection reaches the presenter at once.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, FuelType.ELECTRIC.ordinal, 0)
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("30")
        idle()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        val fills = (start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val entry = fills.single().fuelEntries.single()
        assertEquals("electric", entry.fuelType)
        // The unit was never touched, yet an electric fill is stored with kwh.
        assertEquals("kwh", entry.unit)
    }

    @Test
    fun editedFillReplacesTheStoredOne() {
        val fills = start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository
        // Stored first with id f1, so the form edits an existing fill.
        val stored = Fill().apply { id = "f1"; vehicleId = "v1"; mileage = 1000.0 }
        stored.fuelEntries = mutableListOf(FuelEntry().apply { quantity = 30.0; price = 2.0; full = true })
        fills.save(stored).blockingAwait()
        // The stored fill goes in as EXTRA_MODEL.
        val activity = openForm(stored)
        val mileage = activity.findViewById<EditText>(R.id.fill_edit_mileage)!!
        // the form shows the stored fill
        assertEquals(1000.0, mileage.text.toString().replace(",", ".").toDouble(), 0.001)
        mileage.setText("1500")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Waits until the only fill for v1 has mileage 1500; a second fill would make singleOrNull
        // null, and the wait would time out.
        val saved = fills.observeItems("v1").filter { it.singleOrNull()?.mileage == 1500.0 }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().single()
        // The same id means the stored fill was replaced, and its fuel entry was kept.
        assertEquals("f1", saved.id)
        assertEquals(30.0, saved.fuelEntries.single().quantity, 0.001)
    }

    @Test
    fun theFillShortcutOpensTheFormForThePickedVehicle() {
        pickVehicle()
        // the launcher starts the main activity with the shortcut's action
        val shortcut = fillShortcutIntent()
        // The shortcut targets the main activity, not the form.
        assertEquals(MotoMainActivity::class.java.name, shortcut.component!!.className)
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, shortcut).setup().get()
        // The main activity starts the form itself; nextStartedActivity takes that intent.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(FillEditActivity::class.java.name, started.component!!.className)
        val activity = openForm(intent = started)
        activity.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("25")
        idle()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        val fills = (start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository).observeItems("v1")
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The fill is stored for v1, the picked vehicle.
        assertEquals(25.0, fills.single().fuelEntries.single().quantity, 0.001)
    }

    @Test
    fun aVehicleSharedWithoutWriteAccessRefusesTheFormWithItsMessage() {
        pickVehicle("shared-v")
        // Built here instead of through openForm, which would pick v1 again in place of the shared
        // vehicle.
        val form = Robolectric.buildActivity(FillEditActivity::class.java, addFromTimeline()).setup().get()
        // The form finishes by itself, and the toast gives the reason.
        waitFor { form.isFinishing }
        assertTrue(form.isFinishing)
        assertEquals(form.getString(R.string.not_available_offline), ShadowToast.getTextOfLatestToast())
    }
}
