/*
 * Robolectric tests of the manual CSV import in ImportDataActivity. start opens the screen and
 * saves a vehicle through the activity's component. openMapping picks the manual source, confirms
 * it, answers the document picker with an in-memory CSV and chooses the fill entry type. The tests
 * then type column names into the mapping rows. importInto confirms the mapping, runs any extra
 * answers, picks the vehicle and waits for the stored fills. The steps must run in this order,
 * because each one waits for a screen the step before it opens.
 */
package app.zentavel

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
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.data.EntryGroup
import app.data.ImportColumn
import app.di2.UiComponent
import app.fuel.FuelCategories.FuelType
import app.recycler.BaseListAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.importdata.ImportDataActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** More -> CSV import, a file of no known layout: its columns are mapped to fields on the screen, and its rows land as fills. */
@RunWith(RobolectricTestRunner::class)
class ManualImportMappingTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Returns on timeout without failing; the next step or assertion is what reports it.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * The text of every TextView on screen, used to wait for rows and headings by their exact
     * text.
     */
    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun tapRow(activity: Activity, text: String) {
        waitFor { text in texts(activity) }
        // Clicks the first view whose whole text matches; a partial match is not found.
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
        idle()
    }

    private fun confirm(activity: ImportDataActivity, tag: String) {
        // The dialog fragment is found by its tag, and its dialog must be an AlertDialog or the
        // cast fails.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The holder of the shown list's first row that [match]es, scrolled into view. */
    private fun row(activity: Activity, match: (Any) -> Boolean): RecyclerView.ViewHolder {
        // The first list that is shown is taken as the current screen's list.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        // Matching runs on the adapter's items rather than its views, so rows that are off screen
        // are found too; with no match the holder lookup fails the test.
        val position = (list.adapter as BaseListAdapter).displayedItems.indexOfFirst(match)
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!
    }

    private fun column(activity: Activity, field: ImportColumn) =
        row(activity) { (it as? ImportColumnItem)?.entryField == field } as ImportColumnViewHolder

    /** Picks "Other (manual mapping)", answers the picker with [csv] and chooses the fill entry type. */
    private fun openMapping(activity: ImportDataActivity, csv: String) {
        tapRow(activity, activity.getString(ImportSource.MANUAL.displayNameResId))
        confirm(activity, "MANUAL_IMPORT_CONFIRMATION_DIALOG_TAG")
        // The file picker was started for a result; its intent is answered below.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.parse("content://documents/own.csv")
        // Registers the CSV text under a content URI so the app reads it through the resolver like
        // a real document.
        shadowOf(activity.contentResolver).registerInputStream(uri, csv.byteInputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Waits for the file's header row, shown with a space after each comma.
        waitFor { "When, Km, Litres" in texts(activity) }
        (row(activity) { it is ImportTypeItem } as ImportTypeViewHolder).binding.autoCompleteView
            .setText(EntryGroup.FILL.displayNameProvider(activity).toString())
        idle()
    }

    /** Confirms the mapping, [answer]s the questions it raises, picks the vehicle and returns the fills stored for it once there are [count]. */
    private fun importInto(activity: ImportDataActivity, vehicle: Vehicle, count: Int, answer: () -> Unit = {}): List<Fill> {
        (row(activity) { it is ImportEntryFieldConfirmItem }.itemView.findViewById<View>(pl.taltaza.motolog.app.R.id.confirmButton)!!).performClick()
        idle()
        // Runs the caller's extra steps, none by default, before the vehicle list is answered.
        answer()
        tapRow(activity, vehicle.name!!)
        confirm(activity, "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG")
        val fills = (activity.component.value as UiComponent).get(FillRepository::class.java) as FillRepository
        // Polls until exactly count fills are stored, then reads them again sorted by mileage so
        // the assertions can rely on their order.
        waitFor { fills.observeItems(vehicle.id).blockingFirst().size == count }
        return fills.observeItems(vehicle.id).blockingFirst().sortedBy { it.mileage }
    }

    private fun start(): Pair<ImportDataActivity, Vehicle> {
        val activity = Robolectric.buildActivity(ImportDataActivity::class.java).setup().get()
        idle()
        val vehicle = Vehicle().apply { name = "Own car"; currencyIsoSymbol = "EUR" }
        ((activity.component.value as UiComponent).get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        idle()
        return activity to vehicle
    }

    @Test
    fun mappedColumnsLandAsTheVehiclesFills() {
        val (activity, vehicle) = start()
        // A header and two data rows, so the import has to store two fills.
        openMapping(activity, "When,Km,Litres\n2023-03-01,1000,40\n2023-03-10,1500,35\n")
        column(activity, ImportColumn.DATE).binding.valueView.setText("When")
        column(activity, ImportColumn.ODOMETER).binding.valueView.setText("Km")
        column(activity, ImportColumn.VOLUME).binding.valueView.setText("Litres")
        idle()

        val fills = importInto(activity, vehicle, 2)
        // Sorted by mileage, so the 1000 row comes first and its 40 litres match.
        assertEquals(listOf(1000.0, 1500.0), fills.map { it.mileage })
        assertEquals(listOf(40.0, 35.0), fills.map { it.fuelEntries.first().quantity })
    }

    @Test
    fun mappingRowsShowTheirFieldsLabels() {
        val (activity, _) = start()
        openMapping(activity, "When,Km,Litres\n2023-03-01,1000,40\n")
        // Each label is read from the mapping row's hint.
        assertEquals(listOf("Odometer", "Volume", "Fuel 2"),
            listOf(ImportColumn.ODOMETER, ImportColumn.VOLUME, ImportColumn.FUEL_NAME_2).map { column(activity, it).binding.nameLayout.hint.toString() })
    }

    @Test
    fun aFieldGivenItsOwnValueInsteadOfAColumnAppliesToEveryRow() {
        val (activity, vehicle) = start()
        openMapping(activity, "When,Km,Litres\n2023-03-01,1000,40\n")
        column(activity, ImportColumn.ODOMETER).binding.valueView.setText("Km")
        column(activity, ImportColumn.FUEL_NAME).binding.valueView.setText(activity.getString(2131951828) + "\u2026")
        idle()
        val fuel = column(activity, ImportColumn.FUEL_NAME)
        // Choosing that entry reveals the layout for a value of the field's own.
        assertEquals(View.VISIBLE, fuel.binding.customLayout.visibility)
        // Diesel is applied to every imported row in place of a column value.
        fuel.binding.customView.setText("Diesel")
        idle()

        // the file's fuel name is asked for its type and unit: Diesel
        val fills = importInto(activity, vehicle, 1) {
            waitFor { "Diesel" in texts(activity) }
            // Picks the fuel type by FuelType.ON's ordinal, which relies on the spinner listing
            // types in the enum's order.
            views(row(activity) { it is ImportFuelItem }.itemView).filterIsInstance<android.widget.Spinner>().first().setSelection(FuelType.ON.ordinal)
            idle()
            (row(activity) { it is ImportMappingConfirmItem }.itemView.findViewById<View>(pl.taltaza.motolog.app.R.id.confirmButton)!!).performClick()
            idle()
        }
        // The stored fuel type is the enum's symbol, not the spinner's text.
        assertEquals(FuelType.ON.fuelTypeSymbol, fills.single().fuelEntries.first().fuelType)
    }
}
