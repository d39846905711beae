/*
 * Takes the CSV import through its question step, using a refuelling row whose fuel name "Autogas"
 * and Full word "Partly" the importer must ask about. After the file is picked, the test waits for
 * both words and checks that no target vehicle is offered yet. It then sets the fuel row's first
 * spinner to LPG and the yes/no spinner to position 1, and presses the confirm item's button.
 * Finally it picks the vehicle and checks that the one stored fill carries the LPG symbol and is
 * not full.
 */
package pl.taltaza.motolog.app.ui.importdata

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.di2.UiComponent
import app.fuel.FuelCategories.FuelType
import app.zentavel.ImportFuelItem
import app.zentavel.ImportMappingConfirmItem
import app.zentavel.ImportYesNoItem
import app.recycler.BaseListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** CSV import of a file with a fuel name and a yes/no word the importer does not know: the screen asks, the answers land in the fills. */
@RunWith(RobolectricTestRunner::class)
class ImportQuestionsTest {

    /**
     * Signed in, so the activity's component can save the vehicle and read its fills.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Drains the paused main looper so that clicks and posted results are handled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first list of a view and all its descendants, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Polls for at most 30 seconds, idling the main looper between 20 ms sleeps; it returns
     * quietly on timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Waits for a TextView showing exactly this text, then clicks the first one in tree order.
     */
    private fun tapRow(activity: Activity, text: String) {
        waitFor { text in texts(activity) }
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
        idle()
    }

    /**
     * Finds the dialog by fragment tag and presses its positive button; the casts throw if the
     * fragment or dialog is missing.
     */
    private fun confirm(activity: ImportDataActivity, tag: String) {
        ((activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The shown list's row that [match]es, scrolled into view. */
    private fun row(activity: Activity, match: (Any) -> Boolean): View {
        // Takes the first shown RecyclerView in tree order as the question list.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        // Matches against the adapter's displayed items rather than views, so an off-screen item
        // is found too; the result is -1 when nothing matches.
        val position = (list.adapter as BaseListAdapter).displayedItems.indexOfFirst(match)
        // Scrolling and then idling lets the list bind a holder at that position; the !! below
        // fails if none is bound.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun anUnknownFuelNameAndYesNoWordAreAskedAndTheAnswersStored() {
        val activity = Robolectric.buildActivity(ImportDataActivity::class.java).setup().get()
        idle()
        val component = activity.component.value as UiComponent
        val vehicle = Vehicle().apply { name = "Import car"; currencyIsoSymbol = "EUR" }
        (component.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        idle()

        tapRow(activity, "Drivvo")
        confirm(activity, "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG")
        val picker = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.parse("content://documents/questions.csv")
        // 21 fields like the header: "Autogas" sits in Fuel and "Partly" in Full, 13 fields are
        // empty, and Notes is last.
        val file = "##Refuelling\n" +
            "Odometer,Date,Fuel,Price,Total,Quantity,Full,F2,P2,T2,Q2,Full2,F3,P3,T3,Q3,Full3,Station,Trip,Octane,Notes\n" +
            "1000,2023-03-01 10:00,Autogas,2.5,100,40,Partly,${",".repeat(10)},,,note\n"
        shadowOf(activity.contentResolver).registerInputStream(uri, file.byteInputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))

        // the questions: the fuel name's type and unit, the word's yes or no; no targets yet
        waitFor { "Autogas" in texts(activity) && "Partly" in texts(activity) }
        // The vehicle name must stay hidden while questions are open, so targets come only after
        // the answers.
        assertFalse("Import car" in texts(activity))
        // Selects by the enum's ordinal, so the fuel row's first spinner is expected to list its
        // entries in FuelType order.
        views(row(activity) { it is ImportFuelItem }).filterIsInstance<Spinner>().first().setSelection(FuelType.LPG.ordinal)
        // single() requires exactly one spinner in the yes/no row. Position 1 is the answer that
        // the final assertion expects to produce a not-full fill.
        views(row(activity) { it is ImportYesNoItem }).filterIsInstance<Spinner>().single().setSelection(1)
        idle()
        // The confirm item's own button, reached through the scrolled-in holder, submits both
        // answers.
        row(activity) { it is ImportMappingConfirmItem }.findViewById<View>(R.id.confirmButton)!!.performClick()
        idle()

        tapRow(activity, "Import car")
        confirm(activity, "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG")
        val fills = component.get(FillRepository::class.java) as FillRepository
        // The fill is stored in the background, so this polls until exactly one exists.
        waitFor { fills.observeItems(vehicle.id).blockingFirst().size == 1 }
        val fill = fills.observeItems(vehicle.id).blockingFirst().single()
        // The spinner answer ends up as the type's symbol in the fill's first fuel entry.
        assertEquals(FuelType.LPG.fuelTypeSymbol, fill.fuelEntries.first().fuelType)
        assertFalse(fill.isFull)
    }
}
