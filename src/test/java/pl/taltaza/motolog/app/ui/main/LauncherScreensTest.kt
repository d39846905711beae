/*
 * Drives the launcher and the screens it starts under Robolectric, one user job per test, against
 * the signed-in account's repositories taken from its Graph. Screens are reached as a device
 * reaches them. The intent a screen started is read from its shadow and checked against the
 * manifest, the starting screen is paused and stopped, and only then is the target built.
 * Repositories and streams deliver off the main thread, so every lookup polls through waitFor,
 * which drains the main looper and sleeps until a condition holds or 30 seconds pass. The
 * controllers map ties each opened activity to its controller, which is what lets next pause and
 * stop it later.
 */
package pl.taltaza.motolog.app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.billdetail.BillDetailFragment
import app.callbacks2.VehicleDetailsAttachmentHeaderBindingWrapper
import app.dal.fill.FillRepository
import app.detail.VehicleCardHolder
import app.stats.VehiclePresenter
import app.trip.NoVehicleFragment
import app.ui.actions.MenuFragment
import app.ui.form.VehicleEditPresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import component.Graph
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.apache.commons.csv.CSVFormat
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
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.export.ExportDataActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * Jobs of a new user from the launcher (MotoMainActivity), through the screens the app itself opens: the no-vehicle
 * screen's options, a second vehicle from the vehicle list, the form's delete row, a bill opened from the expense list,
 * a photo for a bill from the form, a vehicle's export with its records' dates.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherScreensTest {

    /**
     * Runs around each test and supplies the app whose account component the repositories are
     * taken from.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the main looper now, so posted UI work and stream results
     * delivered to the main thread take effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls check, draining the main looper and sleeping 20 ms between tries, and returns silently
     * after 30 seconds; callers follow with an assertion or a !!, so a timeout still fails the
     * test.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Flattens a view tree depth first, each view before its children; for example, a group with
     * two leaf children gives three views.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Texts of the TextViews that are shown, which includes EditText and Button as subclasses; a
     * view counts as shown only when it and all its ancestors are visible.
     */
    private fun shownTexts(view: View): List<String> = views(view).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * View holders of the rows currently laid out in each shown RecyclerView; rows scrolled out of
     * view are not included.
     */
    private fun holders(activity: Activity): List<RecyclerView.ViewHolder> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    /**
     * Read anew on every use, so it follows whichever account component the app holds at that
     * moment.
     */
    private val graph get() = start.app.currentAccountComponent() as Graph
    private val vehicles get() = graph.get(VehicleRepository::class.java) as VehicleRepository

    /**
     * Returns the same instance it passed to saveTask, and later checks compare against that
     * instance's id.
     */
    private fun storedVehicle(name: String) = Vehicle().apply { this.name = name }.also { vehicles.saveTask(it) }

    /**
     * Subscribes to observeVehicles again on each try, waits up to 100 rounds of 20 ms for a first
     * emission, and keeps the latest list; it retries until that list satisfies until or the 30
     * seconds run out, and returns the last list either way, so callers assert on it again.
     */
    private fun stored(until: (List<Vehicle>) -> Boolean): List<Vehicle> {
        var list = emptyList<Vehicle>()
        waitFor {
            val values = vehicles.observeVehicles().test()
            // Drains only while nothing has arrived; once a value is there, the remaining rounds
            // do nothing.
            repeat(100) { if (values.valueCount() == 0) { idle(); Thread.sleep(20) } }
            values.dispose()
            list = values.values().lastOrNull() ?: emptyList()
            until(list)
        }
        return list
    }

    /**
     * Filled by open and read by next; an activity opened any other way has no entry here, and
     * next from it would fail on !!.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()

    /**
     * Records the controller before setup, drives the activity through create, start and resume
     * with setup, then idles.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    private fun launcher(): MotoMainActivity = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))

    /** The activity [from] started (declared in the manifest), opened as a device would, with [from] stopped under it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        // Resolution fails for an activity missing from the manifest, which building it directly
        // would not catch.
        assertNotNull(from.packageManager.resolveActivity(intent!!, 0))
        // The starter is paused and stopped before the target is opened, the order a device uses
        // when a new activity covers the old one.
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /** The More tab's row of [section], tapped. */
    private fun more(main: MotoMainActivity, section: MenuSection) {
        // Setting the selected item triggers the same tab change as a tap on the bottom bar.
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        fun row() = holders(main).filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == section }
        var position = 0
        waitFor {
            // Scrolls each shown list one position further on every round, so a row below the
            // first screen is laid out once position reaches it.
            views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.forEach { it.scrollToPosition(position) }
            position++
            row() != null
        }
        row()!!.itemView.performClick()
    }

    /** The vehicle form's rows, all of them brought in by scrolling, as their titles and texts. */
    private fun formTexts(form: Activity): List<String> {
        // The first RecyclerView in the tree is taken as the form's row list.
        val rows = views(form.window.decorView).filterIsInstance<RecyclerView>().first()
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        // Keyed by adapter position, so a row laid out across several scroll steps is recorded
        // once, in the order it was first seen.
        val seen = LinkedHashMap<Int, List<String>>()
        // Visits every position and records the texts of all rows laid out at that point, which
        // lets a test count a title that appears in two rows.
        for (position in 0 until rows.adapter!!.itemCount) {
            rows.scrollToPosition(position); idle()
            (0 until rows.childCount).map { rows.getChildAt(it) }.forEach { seen[rows.getChildAdapterPosition(it)] = shownTexts(it) }
        }
        // Returns to the top so later lookups start from the first rows.
        rows.scrollToPosition(0); idle()
        return seen.values.flatten()
    }

    private fun save(form: FragmentActivity) {
        // Fires the toolbar's save menu action directly, as a tap on it would.
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        idle()
    }

    @Test
    fun aNewUserSeesTheNoVehicleScreenAndCreatesAVehicle() {
        val main = launcher()
        var empty: NoVehicleFragment? = null
        // Waits for a resumed NoVehicleFragment, the screen this test expects when the account has
        // no vehicle.
        waitFor { empty = main.supportFragmentManager.fragments.filterIsInstance<NoVehicleFragment>().firstOrNull { it.isResumed }; empty != null }
        val screen = empty!!.requireView()
        // On failure, the message is the list of shown texts.
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).containsAll(listOf(
            main.getString(R.string.no_vehicle_title_text), main.getString(R.string.no_vehicle_create_text), main.getString(R.string.no_vehicle_import_text))))
        val create = empty!!.binding.createView
        // A non-zero width and height prove the button was laid out, not only present in the tree.
        assertTrue(create.isShown && create.width > 0 && create.height > 0)

        create.performClick()
        val form = next(main, VehicleEditActivity::class.java)
        // Brings every form row in before typing, so the name field's row has been bound.
        formTexts(form)
        form.findViewById<EditText>(R.id.form_name_edit)!!.setText("First car")
        save(form)
        // stored waits until the name appears; the outer check repeats it for the case where
        // waitFor timed out.
        assertTrue(stored { all -> all.any { it.name == "First car" } }.any { it.name == "First car" })
    }

    @Test
    fun theVehicleListsAddItemAddsASecondVehicleWhoseFormShowsEachRowOnce() {
        // Stored before launch, so the account starts with one vehicle and the second save should
        // bring the count to two.
        storedVehicle("First car")
        val main = launcher()
        more(main, MenuSection.VEHICLES)
        val list = next(main, VehicleListActivity::class.java)
        list.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.item_add_vehicle, 0)
        val form = next(list, VehicleEditActivity::class.java)

        val texts = formTexts(form)
        // Each section title must appear exactly once across all rows; formTexts merges repeats of
        // the same row by position, so a count of 2 means two different rows carry the title.
        listOf(R.string.form_fuel_type, R.string.form_volume_unit, R.string.form_display_settings, R.string.form_trip_settings).forEach { title ->
            assertEquals(texts.toString(), 1, texts.count { it == form.getString(title) })
        }
        form.findViewById<EditText>(R.id.form_name_edit)!!.setText("Second car")
        save(form)
        // Waits for exactly two vehicles, then compares their names as a set, so order does not
        // matter.
        assertEquals(setOf("First car", "Second car"), stored { all -> all.size == 2 }.map { it.name }.toSet())
    }

    @Test
    fun theFormsDeleteRowRefusesAWrongNameWithItsMessageAndDeletesWithTheRightOne() {
        val vehicle = storedVehicle("Old bike")
        val main = launcher()
        var card: VehicleCardHolder? = null
        // The timeline's vehicle card; its edit icon opens the form for that vehicle.
        waitFor { card = holders(main).filterIsInstance<VehicleCardHolder>().firstOrNull(); card != null }
        card!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        val form = next(main, VehicleEditActivity::class.java) as FragmentActivity
        formTexts(form)

        // Scrolls to the last row and taps the parent of the delete title, which is the row
        // itself. It then types text into the dialog found by its tag and presses the positive
        // button.
        fun confirm(text: String) {
            views(form.window.decorView).filterIsInstance<RecyclerView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            idle()
            views(form.window.decorView).filterIsInstance<TextView>()
                .first { it.text == form.getString(R.string.delete_vehicle) }.let { (it.parent as View).performClick() }
            idle()
            val dialog = form.supportFragmentManager.findFragmentByTag(VehicleEditPresenter.DELETE_VEHICLE_DIALOG_TAG) as InputDialogFragment
            dialog.input.setText(text)
            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // A prefix of the name counts as wrong: the latest toast must be delete_vehicle_x
        // formatted with the full name, and the form must stay open.
        confirm("Old")
        assertEquals(form.getString(R.string.delete_vehicle_x, "Old bike"), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)

        // Clears the recorded toasts, so the later check sees only toasts from the second attempt
        // and the closing.
        ShadowToast.reset()
        confirm("Old bike")
        // The full name deletes the vehicle, checked by id, and finishes the form.
        assertTrue(stored { all -> all.none { it.id == vehicle.id } }.none { it.id == vehicle.id })
        assertTrue(form.isFinishing)
        // the vehicle's access goes with it; the form hears of that while it closes
        repeat(50) { idle(); Thread.sleep(10) }
        // Fails if the offline message was shown at any point after the reset, and prints the
        // latest toast.
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty(), ShadowToast.showedToast(form.getString(R.string.not_available_offline)))
    }

    @Test
    fun aBillOpenedFromTheExpenseListShowsItsData() {
        val vehicle = storedVehicle("Car")
        // The test expects the detail to show 43, which equals 2.0 × 21.5 (× 1.0) from the item's
        // numbers.
        val bill = Bill.createForVehicle(vehicle, false).apply {
            note = "oil change"; billItems.add(BillItem.create("Oil", 2.0, 21.5, "EUR", 1.0, listOf("service")))
        }
        (graph.get(BillRepository::class.java) as BillRepository).save(bill).blockingAwait()
        val main = launcher()
        more(main, MenuSection.BILLS)
        val stats = next(main, StatsActivity::class.java)

        // The expense row is found by its note among the rows laid out.
        fun row() = holders(stats).filterIsInstance<app.detail.BillDetailViewHolder>().firstOrNull { shownTexts(it.itemView).any { t -> t.contains("oil change") } }
        waitFor { row() != null }
        row()!!.buttonGroup.container!!.performClick()
        var sheet: DialogFragment? = null
        // Waits until the fragment has created its dialog, because the texts are read from that
        // dialog's window.
        waitFor { sheet = stats.supportFragmentManager.fragments.filterIsInstance<BillDetailFragment>().firstOrNull(); sheet?.dialog != null }
        val texts = shownTexts(sheet!!.dialog!!.window!!.decorView).joinToString("\n")
        assertTrue(texts, texts.contains("oil change") && texts.contains("43"))
    }

    @Test
    fun theBillFormsCameraIconTakesAPhoto() {
        storedVehicle("Car")
        val main = launcher()
        waitFor { holders(main).any { it is VehicleCardHolder } }
        // The add button opens the MenuFragment sheet; single() fails if none, or more than one,
        // is attached.
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        val rows = sheet.binding.plainMenu
        fun billRow() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text == main.getString(R.string.menu_section_bills) }
        // The sheet's rows are measured and laid out by hand in a 480 by 2000 box, so their label
        // views can be found.
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); billRow() != null }
        // the sheet's row itself, as a tap anywhere on it
        billRow()!!.performClick()
        var intent: Intent? = null
        // The bill form is started for a result, so its intent is read from
        // nextStartedActivityForResult. It is then opened directly, without stopping the launcher.
        waitFor { intent = shadowOf(main).nextStartedActivityForResult?.intent; intent != null }
        val form = open(BillEditActivity::class.java, intent!!)

        fun addRow() = holders(form).filterIsInstance<VehicleDetailsAttachmentHeaderBindingWrapper>().firstOrNull()
        val list = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Laying the list out in a 480 by 4000 box binds enough rows to reach the attachment
        // header.
        waitFor { list.measure(0, 0); list.layout(0, 0, 480, 4000); addRow() != null }
        // the pickers open for a vehicle the user may edit, once its access is known
        val canEdit = (graph.get(VehiclePresenter::class.java) as VehiclePresenter).canEditStream.test()
        waitFor { canEdit.values().lastOrNull() == true }
        canEdit.dispose()
        val camera = addRow()!!.binding.secondImage
        // A drawable on the second image shows the camera icon was set.
        assertNotNull(camera.drawable)
        camera.performClick()
        var started: Intent? = null
        waitFor { started = shadowOf(form).nextStartedActivityForResult?.intent; started != null }
        // The camera tap must start the system image-capture intent for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started!!.action)
    }

    @Test
    fun anExportedVehicleShowsItsRecordsDates() {
        // One fill and one bill, each saved and awaited before launch, so the export has a record
        // in each of those sections.
        val vehicle = storedVehicle("Export car")
        (graph.get(FillRepository::class.java) as FillRepository).save(Fill().apply { vehicleId = vehicle.id; mileage = 1000.0; note = "fill" }).blockingAwait()
        (graph.get(BillRepository::class.java) as BillRepository).save(Bill.createForVehicle(vehicle, false).apply { note = "bill" }).blockingAwait()
        val main = launcher()
        more(main, MenuSection.CSV_EXPORT)
        val export = next(main, ExportDataActivity::class.java)
        waitFor { "Export car" in shownTexts(export.window.decorView) }
        // Tapping the vehicle's name starts the create-document picker for a result.
        views(export.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Export car" }.performClick()
        idle()
        val create = shadowOf(export).nextStartedActivityForResult
        // The shadow content resolver sends whatever the app writes to this uri into document.
        val uri = Uri.parse("content://documents/export.csv")
        val document = ByteArrayOutputStream()
        shadowOf(export.contentResolver).registerOutputStream(uri, document)
        // Hands the picker's result back with the uri, as if the user chose that document.
        shadowOf(export).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Waits for the #Trip marker to appear, taken as the sign that the export has written that
        // far.
        waitFor { document.toString("UTF-8").contains("#Trip") }

        // Parses the whole document as CSV; each record becomes a list of its cells.
        val rows = CSVFormat.DEFAULT.parse(document.toString("UTF-8").reader()).records.map { it.toList() }
        // A section is every row after its marker row, up to the next row whose first cell starts
        // with #; for #Bill, that is the header row followed by the bill rows.
        fun section(name: String) = rows.dropWhile { it[0] != name }.drop(1).takeWhile { !it[0].startsWith("#") }
        // The vehicle's two dates are read by fixed position, cells 1 and 2 of the section's
        // second row. For fill-up and bill, the Created and Modified columns are looked up by name
        // in the section's header and read from its first record.
        val dates = section("#Vehicle").let { listOf(it[1][1], it[1][2]) } +
            listOf("#FillUp", "#Bill").flatMap { name -> section(name).let { records -> val header = records[0]; listOf(records[1][header.indexOf("Created")], records[1][header.indexOf("Modified")]) } }
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now()
        // Each date must parse in the pattern and fall after one day before now, so a date older
        // than that, or in another format, fails.
        dates.forEach { assertTrue(dates.toString(), LocalDateTime.parse(it, format).isAfter(now.minusDays(1))) }
    }
}
