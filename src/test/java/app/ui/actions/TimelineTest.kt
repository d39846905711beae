/*
 * Checks the timeline presenter's output directly, with no screen. The test saves a vehicle and
 * two fill-ups, subscribes a TestObserver to timelineFinal, and drives the main looper until two
 * fill items appear. It then expects them newest first.
 */
package app.ui.actions

import android.os.Looper
import app.dal.fill.FillRepository
import app.detail.NoteListItem
import app.stats.VehiclePresenter
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The timeline tab's list, as the presenter the app builds joins it from what is stored for the vehicle. */
@RunWith(RobolectricTestRunner::class)
class TimelineTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun storedFillUpsReachTheTimelineNewestFirst() {
        val graph = start.app.currentAccountComponent() as Graph
        // what the account's foreground observers do when the app comes to the front: follow the stored vehicles
        (graph.get(VehiclePresenter::class.java) as VehiclePresenter).onForeground()
        val vehicle = Vehicle().apply { name = "Timeline car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fills = graph.get(FillRepository::class.java) as FillRepository
        val older = Fill().apply { vehicleId = vehicle.id; date = 1_600_000_000_000L; quantity = 30.0 }
        val newer = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; quantity = 40.0 }
        fills.save(older).blockingAwait()
        fills.save(newer).blockingAwait()

        // test() subscribes and records every emission. shownFills reads only the latest list,
        // keeping the ids of its fill note items.
        val timeline = (graph.get(TimelinePresenter::class.java) as TimelinePresenter).timelineFinal.test()
        fun shownFills() = timeline.values().lastOrNull().orEmpty().filterIsInstance<NoteListItem>().map { it.detRec.fillDet.fillWithCalc.fill.id }
        // Up to 600 polls of 50 ms, about 30 seconds. The loop stops early on an error, so
        // assertNoErrors reports it at once instead of after the timeout.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shownFills().size == 2 || timeline.errorCount() > 0) break
            Thread.sleep(50)
        }
        timeline.assertNoErrors()
        // newer (date 1,700,000,000,000) must come before older (1,600,000,000,000), even though
        // it was saved second.
        assertEquals(listOf(newer.id, older.id), shownFills())
    }
}
