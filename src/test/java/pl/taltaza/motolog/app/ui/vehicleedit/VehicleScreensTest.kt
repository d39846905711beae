/*
 * Drives the vehicle screens under Robolectric the way a user would. Each test stores vehicles
 * through the account's VehicleRepository, starts MotoMainActivity, taps cards, rows, menu items
 * and dialog buttons, and then reads the outcome back from the repository. Activities are built
 * with ActivityController and kept in controllers, so a test can later pause, stop, restart or
 * destroy them. next() turns the intent an activity started into the following activity, after
 * checking its class and that the manifest resolves it. Lists and stores fill from io threads and
 * debounces, so every read goes through waitFor, which idles the main looper in 20 ms steps for up
 * to 30 s.
 */
package pl.taltaza.motolog.app.ui.vehicleedit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LocalAttachmentItem
import app.changelog.getAttachmentFileFor
import app.detail.VehicleCardHolder
import app.recycler.BaseViewHolder
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import app.fuel.FuelCategories
import app.repo.TripRepository
import app.trip.NoVehicleFragment
import app.ui.form.DistanceUnit
import app.ui.form.TripUnitsHolder
import app.ui.form.VehicleEditPresenter
import app.ui.form.VehicleType
import app.ui.vehicle.VehicleFragment
import app.ui.vehicle.VehicleItem
import app.ui.vehicle.VehicleItemHolder
import app.stats.StatCardFactories
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import pl.taltaza.android.arch.ui.common.MessageDialog
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionDialogFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The vehicle jobs from the launcher (MotoMainActivity) through the app's own navigation: More → Vehicles lists them;
 * the no-vehicle screen's create button adds one; the timeline's vehicle card opens its form (edit) and its details;
 * a list row opens the details, whose archive item opens the form with its delete row; the delete confirmation refuses
 * any other name than the vehicle's; the details' delete item, confirmed, deletes the vehicle.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleScreensTest {

    /**
     * Each test starts the app signed in; the account's component graph supplies the repositories
     * used below.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs the tasks queued on the main looper, where UI updates and main-thread callbacks land.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls [check], idling and sleeping 20 ms between tries, until it holds or 30 s have passed;
     * it returns without asserting, so callers check the result again afterwards.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Depth-first list of [view] and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Every TextView's text in the window, including views not currently shown; used to check that
     * a name has left the list.
     */
    private fun texts(activity: Activity): List<String> =
        views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * View holders of the attached children of shown RecyclerViews, that is only rows that are
     * laid out; rows scrolled far off are not included.
     */
    private fun holders(activity: Activity): List<RecyclerView.ViewHolder> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    /**
     * Resolved again on each access from the current account's Graph.
     */
    private val repository get() = (start.app.currentAccountComponent() as Graph).get(VehicleRepository::class.java) as VehicleRepository

    /**
     * Builds a Vehicle named [name], then runs [more] so it can set further fields, and saves it;
     * the result of saveTask is not waited on here.
     */
    private fun storedVehicle(name: String, more: Vehicle.() -> Unit = {}) = Vehicle().apply { this.name = name; more() }.also { repository.saveTask(it) }

    // The vehicles as the repository streams them, read again until [until] holds (a delete lands on io; the remote
    // side answers on the main looper, so no blocking read).
    private fun stored(until: (List<Vehicle>) -> Boolean = { true }): List<Vehicle> {
        // Each round subscribes anew with test(), waits up to 100 × 20 ms (2 s) for a first value,
        // and keeps the last emitted list; a stream that emits nothing leaves an empty list.
        var vehicles = emptyList<Vehicle>()
        waitFor {
            val values = repository.observeVehicles().test()
            repeat(100) { if (values.valueCount() == 0) { idle(); Thread.sleep(20) } }
            // Each round's subscriber is disposed before the next round subscribes again.
            values.dispose()
            // lastOrNull: if several lists arrived, the latest one is used.
            vehicles = values.values().lastOrNull() ?: emptyList()
            until(vehicles)
        }
        return vehicles
    }

    /**
     * Maps each built activity to its controller so lifecycle steps can be driven later; entries
     * stay for the whole test.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()

    /**
     * setup() runs create, start, post-create, resume and visible; the idle afterwards lets the
     * first queued main-looper work run.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    private fun launcher(): MotoMainActivity = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))

    /** The activity [from] started, built from the started intent as a device would, with [from] paused and stopped under it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // The start can come from a main-looper task, so nextStartedActivity is polled; each read
        // takes the intent off the shadow's queue.
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        // declared in the manifest, so a device starts it
        assertNotNull(from.packageManager.resolveActivity(intent!!, 0))
        // Pauses and stops [from] before building the next activity, as a device does when a
        // full-screen activity covers another; controllers[from] must exist, so [from] must have
        // been built by open() or next().
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /** The vehicle card (timeline or vehicle list) of the vehicle named [name]; the lists fill from io and a debounce. */
    private fun card(activity: Activity, name: String): VehicleCardHolder? {
        // Matches on the card's exact name text; if two vehicles share a name, the first attached
        // card wins.
        fun card() = holders(activity).filterIsInstance<VehicleCardHolder>()
            .firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == name }
        waitFor { card() != null }
        return card()
    }

    /** More → Vehicles: the vehicle list screen. */
    private fun vehicleList(main: MotoMainActivity): VehicleListActivity {
        // Setting selectedItemId switches the bottom navigation to More as a tap would.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        return vehiclesRow(main)
    }

    /**
     * Clicks the VEHICLES section row once it is attached and returns the list activity it
     * started; main can call this again after it is restarted.
     */
    private fun vehiclesRow(main: MotoMainActivity): VehicleListActivity {
        fun row() = holders(main).filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.VEHICLES }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        return next(main, VehicleListActivity::class.java)
    }

    /** The edit form [from] opened, once its rows (built from io streams) are in. */
    private fun form(from: Activity): VehicleEditActivity = next(from, VehicleEditActivity::class.java).also { scroll(it, 0) }

    /** Scrolls the form's rows to [position] (-1: the last, where the units and delete rows are), once they are in. */
    private fun scroll(form: Activity, position: Int) {
        // The first RecyclerView in depth-first order, which on the form is its rows list.
        val rows = views(form.window.decorView).filterIsInstance<RecyclerView>().first()
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        // -1 maps to itemCount - 1, for example 12 rows give position 11; the idle afterwards lets
        // the scroll bind that row so its views can be found by id.
        rows.scrollToPosition(if (position < 0) rows.adapter!!.itemCount - 1 else position)
        idle()
    }

    private fun save(form: FragmentActivity) {
        // Triggers the toolbar's action_save item as a tap would; callers check the outcome
        // through stored() or isFinishing.
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        idle()
    }

    /** Taps the form's delete row and types [text] into its confirmation; the dialog's message is returned. */
    private fun confirmDelete(form: FragmentActivity, text: String): String {
        // The delete row is near the end, so scroll there first; the click goes to the parent of
        // the TextView showing the delete_vehicle string.
        scroll(form, -1)
        views(form.window.decorView).filterIsInstance<TextView>()
            .first { it.text == form.getString(R.string.delete_vehicle) }.let { (it.parent as View).performClick() }
        idle()
        // The confirmation is an InputDialogFragment under the presenter's tag; its message is
        // read before typing so callers can check which vehicle it names.
        val dialog = form.supportFragmentManager.findFragmentByTag(VehicleEditPresenter.DELETE_VEHICLE_DIALOG_TAG) as InputDialogFragment
        val message = (dialog.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // input is the dialog's text field; the positive button then submits whatever was typed,
        // whether or not it matches.
        dialog.input.setText(text)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return message
    }

    @Test
    fun moreVehiclesListsTheStoredVehiclesEachTimeItIsTapped() {
        // Stored before launching, so the list's first load can include it.
        storedVehicle("Green tractor")
        val main = launcher()
        val list = vehicleList(main)
        assertNotNull(card(list, "Green tractor"))

        // back from the list, the same row opens it again
        controllers[list]!!.pause().stop().destroy()
        controllers[main]!!.restart().resume()
        assertNotNull(card(vehiclesRow(main), "Green tractor"))
    }

    @Test
    fun theNoVehicleScreensCreateButtonAddsAVehicleFromTheFormRows() {
        val main = launcher()
        var empty: NoVehicleFragment? = null
        // With no stored vehicle, the main screen is expected to show a resumed NoVehicleFragment;
        // polling covers the time before it is attached and resumed.
        waitFor { empty = main.supportFragmentManager.fragments.filterIsInstance<NoVehicleFragment>().firstOrNull { it.isResumed }; empty != null }
        empty!!.binding.createView.performClick()
        val form = form(main)

        form.findViewById<EditText>(R.id.form_name_edit)!!.setText("Red car")
        form.findViewById<EditText>(R.id.form_manufacturer_input)!!.setText("Skoda")
        // Spinner positions follow enum order, so the index of TRUCK in values() selects it.
        form.findViewById<Spinner>(R.id.form_vehicle_type_spinner)!!.setSelection(VehicleType.values().indexOf(VehicleType.TRUCK))
        // fuelType() finds the spinner whose row title equals the fuel type label; it returns null
        // until that row is bound.
        fun fuelType() = views(form.window.decorView).filterIsInstance<Spinner>()
            .firstOrNull { (it.parent as View).findViewById<TextView>(R.id.form_row_title)?.text == form.getString(R.string.form_fuel_type) }
        // Only rows near the viewport are bound, so each position is scrolled to in turn until the
        // wanted spinner appears; firstNotNullOf throws if none does.
        val count = views(form.window.decorView).filterIsInstance<RecyclerView>().first().adapter!!.itemCount
        (0 until count).firstNotNullOf { scroll(form, it); fuelType() }
            .setSelection(FuelCategories.FuelType.values().indexOfFirst { it.fuelTypeSymbol == "on" })
        (0 until count).firstNotNullOf { scroll(form, it); form.findViewById<Spinner>(R.id.form_units_spinner) }
            .setSelection(DistanceUnit.values().indexOf(DistanceUnit.MILE))
        // the units row's info icon explains the trip units
        holders(form).filterIsInstance<TripUnitsHolder>().single().itemView.findViewById<View>(R.id.form_row_unit_icon)!!.performClick()
        // Lets the info dialog be added before it is looked up by its tag.
        idle()
        // The dialog carries its text in the MESSAGE argument, which is compared with the trip
        // units tooltip string.
        val info = form.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG") as MessageDialog
        assertEquals(form.getString(R.string.tooltip_body_trip_units), info.requireArguments().getString("MESSAGE"))
        // Dismissed and idled, so the dialog is gone before Save.
        info.dismiss()
        idle()
        save(form)

        // Waits until the repository lists the new name; single() also checks that it was stored
        // only once.
        val saved = stored { all -> all.any { it.name == "Red car" } }.single { it.name == "Red car" }
        assertEquals("Skoda", saved.manufacturer)
        assertEquals(VehicleType.TRUCK.vehicleTypeId, saved.vehicleType)
        // The fuel choice is stored as its symbol.
        assertEquals("on", saved.engineType)
        // Choosing MILE stores the vehicle as not metric.
        assertFalse(saved.isMileageMetric)
        assertTrue(form.isFinishing)
        // back on the main screen, the timeline shows the new vehicle's card instead of the no-vehicle screen
        controllers[main]!!.restart().resume()
        assertNotNull(card(main, "Red car"))
    }

    @Test
    fun theNoVehicleScreensTryOutButtonAddsASampleVehicleWhoseTripsLieInThePast() {
        val main = launcher()
        var empty: NoVehicleFragment? = null
        waitFor { empty = main.supportFragmentManager.fragments.filterIsInstance<NoVehicleFragment>().firstOrNull { it.isResumed }; empty != null }
        // The try-out button should store a sample vehicle and its trips without opening the form.
        empty!!.binding.tryOutView.performClick()

        // The sample vehicle is looked up by its fixed name.
        val sample = stored { all -> all.any { it.name == "Toyota Corolla" } }.single { it.name == "Toyota Corolla" }
        val trips = (start.app.currentAccountComponent() as Graph).get(TripRepository::class.java) as TripRepository
        var stored = emptyList<Trip>()
        // blockingGet on the io-subscribed Maybe returns the default empty list if it completes
        // without a value; polled until both sample trips are stored.
        waitFor { stored = trips.observeItemsMaybe(sample.id).subscribeOn(Schedulers.io()).blockingGet(emptyList()); stored.size == 2 }
        assertEquals(2, stored.size)
        val now = System.currentTimeMillis()
        // Each trip must start before it ends and end before now; the failure message shows both
        // timestamps.
        stored.forEach { assertTrue("${it.timestampStart} to ${it.timestampEnd}", it.timestampStart < it.timestampEnd && it.timestampEnd < now) }
    }

    @Test
    fun theTimelineCardsEditIconOpensTheFormWhichSavesTheChange() {
        // model is set in the lambda, after the name.
        val vehicle = storedVehicle("Blue van") { model = "Transit" }
        val main = launcher()
        card(main, "Blue van")!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        val form = form(main)

        // The form opens prefilled from the stored vehicle.
        assertEquals("Transit", form.findViewById<EditText>(R.id.form_model_edit)!!.text.toString())
        form.findViewById<EditText>(R.id.form_name_edit)!!.setText("Grey van")
        save(form)

        // Matched by id, so the rename must update the same vehicle, not add a new one.
        val saved = stored { all -> all.any { it.name == "Grey van" } }.single { it.id == vehicle.id }
        assertEquals("Grey van", saved.name)
        assertEquals("Transit", saved.model)
    }

    @Test
    fun aTapOnTheTimelineCardShowsTheVehiclesDetails() {
        storedVehicle("Yellow bus")
        val main = launcher()
        // A tap on the card body, not its edit icon, opens the details screen.
        card(main, "Yellow bus")!!.itemView.performClick()
        val details = next(main, StatsActivity::class.java)

        // Finds the holder of the NAME stat card and reads its value text; null until it is bound.
        fun name() = holders(details).filterIsInstance<VehicleItemHolder>()
            .firstOrNull { (it.item as VehicleItem).model.displaySettingsElemDef == StatCardFactories.NAME }
            ?.itemView?.findViewById<TextView>(R.id.vehicle_item_value)?.text?.toString()
        waitFor { name() == "Yellow bus" }
        assertEquals("Yellow bus", name())
    }

    @Test
    fun theFormsDeleteRowRefusesAnotherNameWithItsMessage() {
        val vehicle = storedVehicle("Old bike")
        val main = launcher()
        card(main, "Old bike")!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        val form = form(main)

        // A name other than the vehicle's must not delete anything; the returned message is
        // checked against delete_vehicle_x filled with the vehicle's name.
        val message = confirmDelete(form, "Other")
        assertEquals(form.getString(R.string.delete_vehicle_x, "Old bike"), message)
        // The vehicle is still stored and the form stays open.
        assertTrue(stored().any { it.id == vehicle.id })
        assertFalse(form.isFinishing)
    }

    @Test
    fun aListRowsDetailsLeadToTheFormWhoseDeleteRowDeletesTheVehicle() {
        val vehicle = storedVehicle("Old scooter")
        val list = vehicleList(launcher())
        card(list, "Old scooter")!!.itemView.performClick()
        val details = next(list, StatsActivity::class.java)
        // The details' archive item opens the vehicle's form, which holds the archive and delete rows.
        waitFor { details.supportFragmentManager.fragments.any { it is VehicleFragment && it.isResumed } }
        // clickMenuItem dispatches the item as if it were chosen from the details' options menu.
        shadowOf(details).clickMenuItem(R.id.action_archive)
        val form = form(details)

        confirmDelete(form, "Old scooter")
        // stored polls until the id is gone; the outer none checks the returned list again,
        // because stored returns the last read even when its wait ran out.
        assertTrue(stored { all -> all.none { it.id == vehicle.id } }.none { it.id == vehicle.id })
        assertTrue(form.isFinishing)
        // back on the list, which no longer shows it
        controllers[list]!!.restart().resume()
        waitFor { !texts(list).contains("Old scooter") }
        assertFalse(texts(list).contains("Old scooter"))
    }

    @Test
    fun theDetailsDeleteItemConfirmedDeletesTheVehicle() {
        val vehicle = storedVehicle("Rusty truck")
        val main = launcher()
        card(main, "Rusty truck")!!.itemView.performClick()
        val details = next(main, StatsActivity::class.java)
        waitFor { details.supportFragmentManager.fragments.any { it is VehicleFragment && it.isResumed } }
        shadowOf(details).clickMenuItem(R.id.action_delete)
        // The confirmation is a SelectionDialogFragment added under the tag "VehicleFragment";
        // wait until it is added.
        waitFor { details.supportFragmentManager.findFragmentByTag("VehicleFragment") != null }
        val dialog = details.supportFragmentManager.findFragmentByTag("VehicleFragment") as SelectionDialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(stored { all -> all.none { it.id == vehicle.id } }.none { it.id == vehicle.id })
        // A confirmed delete from the details also finishes that screen.
        assertTrue(details.isFinishing)
    }

    @Test
    fun aVehicleCountedInHoursShowsTheHoursUnitAndKeepsItOnSave() {
        // Hours wins over metric when both flags are set.
        val vehicle = storedVehicle("Digger") { isMileageMetric = true; isMileageInHours = true }
        val activity = open(VehicleEditActivity::class.java, Intent().putExtra("EXTRA_MODEL", vehicle))
        scroll(activity, -1)
        val units = activity.findViewById<Spinner>(R.id.form_units_spinner)!!
        // With both flags set, the units spinner shows H.
        assertEquals(DistanceUnit.values().indexOf(DistanceUnit.H), units.selectedItemPosition)
        save(activity)

        // Exactly one stored vehicle must carry this id after the save.
        val saved = stored().single { it.id == vehicle.id }
        assertTrue(saved.isMileageInHours)
    }

    @Test
    fun theFormsPhotoOpensInTheViewerAndALongPressStartsItsDeletion() {
        val vehicle = storedVehicle("Photo car")
        // A local attachment marked as uploaded, linked to the vehicle both as its vehicle and as
        // its model.
        val photo = LocalAttachment(fileId = "v1.jpg", vehicleId = vehicle.id, modelId = vehicle.id, isLocal = true, uploadStatus = UploadStatus.OK)
        // Writes a three-byte file where the attachment's path points, creating its folders first.
        photo.getAttachmentFileFor(start.app).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        // Inserts the attachment row into the account's Room database and blocks on io until that
        // is done, before the form opens.
        start.app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao().insertCompletable(photo).subscribeOn(Schedulers.io()).blockingAwait()
        val main = launcher()
        card(main, "Photo car")!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        val form = form(main)
        val list = views(form.window.decorView).filterIsInstance<RecyclerView>().first()
        fun tile(): View? {
            // Measures and lays out the list at 480 × 4000 on every call, so a tall area binds
            // rows far down the form; a measure spec of 0 means unspecified with size 0.
            list.measure(0, 0); list.layout(0, 0, 480, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { (list.getChildViewHolder(it) as BaseViewHolder).item is LocalAttachmentItem }
        }
        waitFor { tile() != null }

        tile()!!.performClick()
        idle()
        // A click on the tile starts AttachmentViewActivity; only the started intent is checked,
        // and no viewer is built.
        assertEquals(AttachmentViewActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        tile()!!.performLongClick()
        idle()
        // A long press starts an action mode on the form's fragment.
        assertNotNull(form.supportFragmentManager.fragments.filterIsInstance<VehicleEditFragment>().single().actionMode)
    }
}
