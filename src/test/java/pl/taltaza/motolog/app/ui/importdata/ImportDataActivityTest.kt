/*
 * Drives the CSV import screen end to end under Robolectric. Each test opens the import activity,
 * taps a source row and confirms its dialog, then answers the recorded document picker with an
 * in-memory file registered on the shadow content resolver. Helpers walk the view tree to find
 * text and poll the main looper, because reading and storing the file happen off the main thread.
 * The first test confirms the fuel mapping and the vehicle, then checks that the fills and bills
 * are already stored when the view model reports finished, even with main-thread Rx work delayed.
 * The second test checks that a too-short refuelling row ends in a failure dialog.
 */
package pl.taltaza.motolog.app.ui.importdata

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.bill.BillRepository
import app.dal.fill.FillRepository
import app.di2.UiComponent
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseListAdapter
import app.zentavel.ImportMappingConfirmItem
import app.zentavel.ImportViewModel
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import kotlin.concurrent.thread

/** More -> CSV import: pick the source, pick its file, pick the vehicle; the file's rows are stored for it. */
@RunWith(RobolectricTestRunner::class)
class ImportDataActivityTest {

    /**
     * Passes signedIn = true, so the activity's component can hand out the vehicle, fill and bill
     * repositories that are used below.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the paused main looper. Each UI step is followed by this call, so
     * clicks and posted results take effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flattens the view tree depth-first, parent before children, so lookups see every view under
     * the window, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    // the file is read and stored in the background
    private fun waitFor(check: () -> Boolean) {
        // Polls for at most 30 seconds, draining the main looper between 20 ms sleeps. On timeout
        // it returns quietly, so the next lookup or assertion is what reports the failure.
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Every TextView's text in tree order, hidden views included; this serves both for waiting
     * until a row appears and for asserting that one is absent.
     */
    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun tapRow(activity: Activity, text: String) {
        // Waits until some TextView shows exactly this text, then clicks the first match in tree
        // order. If the text never appears, first throws NoSuchElementException.
        waitFor { text in texts(activity) }
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
        idle()
    }

    private fun confirm(activity: ImportDataActivity, tag: String) {
        // The dialog is found by its fragment tag; the cast throws if no fragment with that tag
        // has been added yet.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Opens the screen, confirms the Drivvo source and answers the document picker with [file]. */
    private fun pickDrivvoFile(activity: ImportDataActivity, file: String) {
        tapRow(activity, "Drivvo")
        confirm(activity, "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG")
        // Robolectric records the picker intent instead of launching it. The test requires an
        // open-document action with request code 30, then replies to that same intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals(30, picker.requestCode)
        val uri = Uri.parse("content://documents/drivvo.csv")
        // Backs the URI with the file's bytes, so the activity reads this CSV when it opens the
        // URI from the result.
        shadowOf(activity.contentResolver).registerInputStream(uri, file.byteInputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun drivvoFileIsImportedIntoThePickedVehicle() {
        val activity = Robolectric.buildActivity(ImportDataActivity::class.java).setup().get()
        idle()
        val component = activity.component.value as UiComponent
        val vehicle = Vehicle().apply { name = "Import car"; currencyIsoSymbol = "EUR" }
        (component.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        idle()

        // Ten commas yield the ten empty F2..Full3 fields. Each refuelling row then has 21 fields
        // like its header: 7 filled, 13 empty, then Notes.
        val empty = ",".repeat(10)
        // Two refuellings at odometer 1000 and 1500 and one expense at 1100, so the vehicle should
        // end with 2 fills and 1 bill.
        val file = """
            ##Refuelling
            Odometer,Date,Fuel,Price,Total,Quantity,Full,F2,P2,T2,Q2,Full2,F3,P3,T3,Q3,Full3,Station,Trip,Octane,Notes
            1000,2023-03-01 10:00,Diesel,5.5,220,40,Yes,$empty,,,first
            1500,2023-03-10 10:00,Diesel,5.6,196,35,No,$empty,,,second
            ##Expense
            Odometer,Date,Cost,Name,Vehicle,Label,Notes
            1100,2023-03-05 09:00,120,Oil,,Service,changed
        """.trimIndent()
        pickDrivvoFile(activity, file)
        // the fuel names are asked for their type and unit: the answers as offered
        waitFor { "Diesel" in texts(activity) }
        // Scrolls the first shown list to the mapping-confirm item, so the RecyclerView binds it
        // and its OK text becomes findable.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition((list.adapter as BaseListAdapter).displayedItems.indexOfFirst { it is ImportMappingConfirmItem })
        idle()
        tapRow(activity, activity.getString(android.R.string.ok))

        val fillRepository = component.get(FillRepository::class.java) as FillRepository
        val billRepository = component.get(BillRepository::class.java) as BillRepository
        // the import finishes once its fills and bills are stored, on a slow disk too (the work the screen hands on)
        val storedAtFinish = mutableListOf<Pair<Int, Int>>()
        (activity.presenter as ImportViewModel).isFinished.subscribe {
            thread { storedAtFinish += fillRepository.observeItems(vehicle.id).blockingFirst().size to billRepository.observeItems(vehicle.id).blockingFirst().size }.join()
        }
        tapRow(activity, "Import car")
        // While installed, each Rx task scheduled from the main thread sleeps 300 ms before
        // running, and tasks from other threads run unchanged. A finish signal sent before storage
        // completes would therefore record counts below 2 and 1.
        RxJavaPlugins.setScheduleHandler { work -> if (Looper.myLooper() == Looper.getMainLooper()) Runnable { Thread.sleep(300); work.run() } else work }
        try {
            // Kept inside try so the global schedule hook is removed even if the confirm or the
            // wait throws.
            confirm(activity, "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG")
            waitFor { storedAtFinish.isNotEmpty() }
        } finally {
            // RxJavaPlugins state is process-wide and outlives this test, so it is reset here.
            RxJavaPlugins.setScheduleHandler(null)
        }
        // Exactly one finish, with 2 fills and 1 bill. A second emission, or one with fewer rows,
        // fails here.
        assertEquals(listOf(2 to 1), storedAtFinish)
        val fills = fillRepository.observeItems(vehicle.id).blockingFirst()
        // Sorted, so the repository's ordering does not matter.
        assertEquals(listOf(1000.0, 1500.0), fills.map { it.mileage }.sorted())
        val bills = billRepository.observeItems(vehicle.id).blockingFirst()
        // The expense row's Name column becomes the single bill item's name.
        assertEquals(listOf("Oil"), bills.flatMap { b -> b.billItems.map { it.name } })
    }

    @Test
    fun aRefuellingRowTooShortForTheImporterIsReportedAsFailed() {
        val activity = Robolectric.buildActivity(ImportDataActivity::class.java).setup().get()
        idle()
        // The header and the row have only 3 columns, against 21 for a full refuelling.
        pickDrivvoFile(activity, "##Refuelling\nOdometer,Date,Fuel\n1000,2023-03-01 10:00,Diesel\n")

        // The failure is shown as an info dialog fragment, and its title is read from the
        // fragment's TITLE argument rather than from the drawn dialog.
        waitFor { activity.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG") as DialogFragment
        assertEquals("Import failed", dialog.requireArguments().getString("TITLE"))
        // nothing moves on to the target list
        assertFalse("Where to save the imported data" in texts(activity))
    }
}
