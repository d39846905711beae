/*
 * Runs two imports in a row, starting from the launcher as a user would. The More tab's CSV import
 * row is clicked, and the intent it starts builds a fresh import activity. The source, file, fuel
 * mapping and vehicle are then answered in turn. After each round the test waits for the new fill
 * and for the screen to finish, destroys that screen and resumes the launcher. The last check
 * expects both odometer readings in the one vehicle.
 */
package pl.taltaza.motolog.app.ui.importdata

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.recycler.BaseListAdapter
import app.zentavel.ImportMappingConfirmItem
import app.report.trip.TripScreens
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** Two CSV imports in a row from More → CSV import: the second starts again from the source list. */
@RunWith(RobolectricTestRunner::class)
class ImportTwiceTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Provides the idle, waiting and view-tree helpers used here, built on this test's rule.
     */
    private val screens = TripScreens(start)

    private fun tapRow(activity: Activity, text: String) {
        screens.waitFor { text in screens.texts(activity) }
        screens.views(activity.window.decorView).filterIsInstance<android.widget.TextView>().first { it.text.toString() == text }.performClick()
        screens.idle()
    }

    private fun confirm(activity: ImportDataActivity, tag: String) {
        ((activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.idle()
    }

    /** On the launcher's More tab, CSV import, the Drivvo source and its [file], then the vehicle to store it in. */
    private fun import(main: ActivityController<MotoMainActivity>, file: String, stored: () -> Boolean) {
        // Each shown list is measured and laid out at 480 by 4000 pixels so its holders exist
        // without a real screen. The first SectionViewHolder whose section is CSV_IMPORT is
        // picked, or null if there is none.
        fun row() = screens.views(main.get().window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .onEach { it.measure(0, 0); it.layout(0, 0, 480, 4000) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.CSV_IMPORT }
        screens.waitFor { row() != null }
        row()!!.itemView.performClick()
        // The import screen is built from the intent the launcher started, so whatever that intent
        // carries reaches the new activity.
        val intent = screens.started(main.get())
        // The launcher is paused and stopped as if covered by the import screen, and it is resumed
        // at the end of the round.
        main.pause().stop()
        val screen = Robolectric.buildActivity(ImportDataActivity::class.java, intent).setup()
        val activity = screen.get()
        // each visit starts at the source list
        assertFalse("Where to save the imported data" in screens.texts(activity))
        tapRow(activity, "Drivvo")
        confirm(activity, "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG")
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The URI is named by the file's hash, so the two rounds, whose contents differ, register
        // separate URIs.
        val uri = Uri.parse("content://documents/${file.hashCode()}.csv")
        shadowOf(activity.contentResolver).registerInputStream(uri, file.byteInputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        screens.idle()
        // the fuel names are asked for their type and unit: the answers as offered
        screens.waitFor { "Diesel" in screens.texts(activity) }
        val list = screens.views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        list.scrollToPosition((list.adapter as BaseListAdapter).displayedItems.indexOfFirst { it is ImportMappingConfirmItem })
        screens.idle()
        // Accepts the offered fuel answers unchanged; android.R.string.ok gives the same label the
        // button shows.
        tapRow(activity, activity.getString(android.R.string.ok))
        tapRow(activity, "Import car")
        confirm(activity, "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG")
        // The caller's check, which expects the fill count for this round.
        screens.waitFor(stored)
        // the finished import closes its screen
        screens.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // a finished screen is destroyed, as on a device
        screen.pause().stop().destroy()
        // Brings the launcher back to resumed, so the next round finds the More tab's list again.
        main.start().resume()
        screens.idle()
    }

    /**
     * One Diesel refuelling at the given odometer, with 21 fields to match the header; only the
     * odometer differs between calls.
     */
    private fun refuelling(mileage: Int) = "##Refuelling\n" +
        "Odometer,Date,Fuel,Price,Total,Quantity,Full,F2,P2,T2,Q2,Full2,F3,P3,T3,Q3,Full3,Station,Trip,Octane,Notes\n" +
        "$mileage,2023-03-01 10:00,Diesel,5.5,220,40,Yes,${",".repeat(10)},,,note\n"

    @Test
    fun twoImportsInARowEachStartAtTheSourceList() {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Import car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fills = account.get(FillRepository::class.java) as FillRepository
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The More tab is selected once; the second round relies on it still showing after the
        // launcher is stopped and resumed.
        main.get().findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        import(main, refuelling(1000)) { fills.observeItems(vehicle.id).blockingFirst().size == 1 }
        import(main, refuelling(2000)) { fills.observeItems(vehicle.id).blockingFirst().size == 2 }
        // Both fills land in the same vehicle, one from each round, and are sorted so the storage
        // order does not matter.
        assertEquals(listOf(1000.0, 2000.0), fills.observeItems(vehicle.id).blockingFirst().map { it.mileage }.sorted())
    }
}
