/*
 * One Robolectric test of ExportDataActivity with a signed-in app. It saves and selects a vehicle
 * with two fills through the activity's UiComponent, then taps the vehicle's name. It answers the
 * create-document request with a content uri backed by an in-memory stream, waits for the file and
 * parses it as CSV. views flattens the view tree, texts lists its texts, and waitFor polls for up
 * to 10 s.
 */
package pl.taltaza.motolog.app.ui.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dal.fill.FillRepository
import app.di2.UiComponent
import app.stats.VehiclePresenter
import java.io.ByteArrayOutputStream
import org.apache.commons.csv.CSVFormat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** More -> CSV export: tap the vehicle, create the document; the file holds the vehicle's fill-ups. */
@RunWith(RobolectricTestRunner::class)
class ExportDataActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pre-order list of view and all its descendants, root first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    // the vehicle list and the file are made in the background
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun exportedFileHoldsTheVehiclesFillUps() {
        val activity = Robolectric.buildActivity(ExportDataActivity::class.java).setup().get()
        idle()
        // The repositories come from the activity's own component, the one whose data the screen
        // lists.
        val component = activity.component.value as UiComponent
        val vehicle = Vehicle().apply { name = "Export car" }
        (component.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // the vehicle picked in the app is the one the screen exports
        (component.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        (component.get(FillRepository::class.java) as FillRepository).saveAll(listOf(
            Fill().apply { vehicleId = vehicle.id; mileage = 12345.6; note = "first"
                // One fill has a fuel entry and one has none; they are told apart below by their
                // notes.
                fuelEntries = arrayListOf(FuelEntry().apply { quantity = 40.0; price = 6.5; full = true }) },
            Fill().apply { vehicleId = vehicle.id; mileage = 12800.0; note = "second" },
        )).blockingAwait()
        idle()

        waitFor { "Export car" in texts(activity) }
        // Tapping the row for the vehicle starts the document request.
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Export car" }.performClick()
        idle()
        // nextStartedActivityForResult takes the recorded request off the queue.
        val create = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        val uri = Uri.parse("content://documents/export.csv")
        val document = ByteArrayOutputStream()
        // Output opened for this uri goes into document, so the export is written to memory.
        shadowOf(activity.contentResolver).registerOutputStream(uri, document)
        // Delivers RESULT_OK with the uri as data, as a document picker would.
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { document.toString("UTF-8").contains("#Trip") }

        val rows = CSVFormat.DEFAULT.parse(document.toString("UTF-8").reader()).records.map { it.toList() }
        assertEquals("Export car", rows[2][0])
        // Starting from the row whose first cell is #FillUp, skips that row and the one after it,
        // then keeps rows until the next one starting with #.
        val fillUps = rows.dropWhile { it[0] != "#FillUp" }.drop(2).takeWhile { !it[0].startsWith("#") }
        // The mileage 12345.6 is written as 12346, rounded to a whole number; sorting makes the
        // check independent of fill order.
        assertEquals(listOf("12346", "12800"), fillUps.map { it[1] }.sorted())
        // Column 6 holds each fill's note.
        assertEquals(listOf("first", "second"), fillUps.map { it[6] }.sorted())
    }
}
