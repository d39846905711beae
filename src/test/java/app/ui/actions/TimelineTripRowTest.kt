/*
 * Robolectric tests for a trip's row on the timeline. timelineWithTrip stores a vehicle and one
 * manual trip, launches the main activity, and polls the timeline until the TripViewHolder showing
 * the trip's distance is bound. The tests then drive that row in three ways: a simulated swipe
 * through the list's ItemTouchHelper callback, a click on its container, or a change of the
 * distance preference made in a separately built units settings activity. They check the trip's
 * stored tags, the started activity, or the redrawn distance. idle and waitFor pump the main
 * looper, because repository changes reach the list asynchronously.
 */
package app.ui.actions

import android.content.Intent
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.detail.TripViewHolder
import app.repo.TripRepository
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceFragment
import pl.taltaza.motolog.app.ui.trip.view.TripDetailActivity
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * A trip's row on the timeline (OverviewFragment): a tap opens the trip's details; swiping it runs the swipe's configured action (by default the
 * left swipe gives the trip the "finish trip" tag), and changing the distance unit in the units settings shows its
 * distance in the new unit.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineTripRowTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car" }
    private val graph get() = start.app.currentAccountComponent() as Graph
    /**
     * These getters are read after the rule has run, not while the test instance is being built.
     */
    private val trips get() = graph.get(TripRepository::class.java) as TripRepository

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        // Gives up silently after 30 seconds, leaving the failure to the caller's assertion or !!.
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun shows(view: android.view.View, text: String): Boolean = (view as? TextView)?.text?.contains(text) == true ||
        (view is android.view.ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    /**
     * Finds the first bound trip row whose view tree contains the text as a substring. It returns
     * null if that row is not laid out.
     */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        .filterIsInstance<TripViewHolder>().firstOrNull { shows(it.itemView, text) }

    /** Stores a trip of 12,345 m, starts the app and returns its timeline list once the trip's row shows. */
    private fun timelineWithTrip(): RecyclerView {
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // 12,345 is shown as 12.35 in the default distance unit. The trip lasts 3,600,000 ms, one
        // hour.
        val trip = Trip().apply {
            vehicleId = vehicle.id; isManual = true; distanceFromMileage = 12_345
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
        }
        // blockingAwait makes the trip stored before the activity starts.
        trips.save(trip).blockingAwait()
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // Each poll scrolls to the last item, because the row may be below the fold.
        waitFor { list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1); row(list, "12.35") != null }
        return list
    }

    @Test
    fun aLeftSwipeOnATripRowTagsTheTripAsItsSettingsSay() {
        val list = timelineWithTrip()
        val holder = row(list, "12.35")!!
        // attachToRecyclerView registers the ItemTouchHelper as an item decoration, which is how
        // it is found here. single() fails if there is none or more than one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper's callback is private, so reflection reads its mCallback field to reach the
        // app's SwipeActionCallback.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as SwipeActionCallback
        // In ItemTouchHelper's movement flags, the swipe directions sit 8 bits up, so this bit
        // means left swipes are enabled for the row.
        assertTrue(callback.getMovementFlags(list, holder) and (ItemTouchHelper.LEFT shl 8) != 0)

        // a frame of the swipe past its threshold, as ItemTouchHelper draws it, then the finger lifts
        callback.onChildDraw(Canvas(), list, holder, -(callback.swipeThreshold + 100f), 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true)
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val finish = start.app.getString(R.string.finish_trip)
        // Reads the vehicle's only stored trip, which single() requires, and lists its tag names.
        fun tags() = trips.observeItems(vehicle.id).blockingFirst().single().tags.values.map { it.name }
        // The tag is written asynchronously after the touch ends, so the test polls until the trip
        // carries only the finish tag.
        waitFor { tags() == listOf(finish) }
        assertEquals(listOf(finish), tags())
    }

    @Test
    fun aTappedTripRowOpensTheTripsDetails() {
        val list = timelineWithTrip()
        (row(list, "12.35")!!.binding.container as android.view.View).performClick()
        idle()
        val activity = generateSequence(list.context) { (it as? android.content.ContextWrapper)?.baseContext }.filterIsInstance<android.app.Activity>().first()
        // The details screen is expected through a plain startActivity, not
        // startActivityForResult.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aDistanceUnitChosenInTheSettingsShowsOnTheTimeline() {
        val list = timelineWithTrip()

        // The settings screen is its own activity. The timeline's list stays alive, so it must
        // react to the stored preference change.
        val settings = Robolectric.buildActivity(UnitsPreferenceActivity::class.java).setup().get()
        idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<UnitsPreferenceFragment>().single()
        // The preference is found by the key in the app's string resources, the same key the app
        // reads.
        val distance = page.findPreference<ListPreference>(start.app.getString(R.string.pref_key_distance))!!
        // a pick in the list dialog: the listener is asked, then the value kept
        if (distance.callChangeListener("MI")) distance.value = "MI"

        // 12,345 m are 7.67 miles
        waitFor { row(list, "7.67") != null }
        // The row showing the trip in miles must be bound after the change.
        assertTrue(row(list, "7.67") != null)
    }
}
