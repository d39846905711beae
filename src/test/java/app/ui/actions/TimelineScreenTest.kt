package app.ui.actions

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.PhotoStore
import app.analytics2.ReviewTrapController
import app.dal.fill.FillRepository
import app.detail.NoteViewHolder
import app.detail.ReviewTrapViewHolder
import app.detail.VehicleCardHolder
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.analitics.CompositeCountingTrigger
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The timeline tab of a signed-in user with a vehicle: the vehicle's header card and its fill-up row. */
@RunWith(RobolectricTestRunner::class)
class TimelineScreenTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun theTimelineShowsTheVehicleHeaderAndItsFillUp() {
        val graph = start.app.currentAccountComponent() as Graph
        val vehicle = Vehicle().apply { name = "Screen car" }
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; quantity = 42.5; fuelType = "pb" }
        (graph.get(FillRepository::class.java) as FillRepository).save(fill).blockingAwait()

        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        fun holders(): List<RecyclerView.ViewHolder> = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)
            ?.let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }.orEmpty()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        fun fillRows() = holders().filterIsInstance<NoteViewHolder>().map { holder -> holder.textViews.joinToString(" ") { it.text } }
        // The dated rows follow the cards, below the fold.
        for (i in 0 until 150) {
            idle()
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            idle()
            if (fillRows().any { it.contains("42.5") }) break
            Thread.sleep(20)
        }
        // The fill-up is the vehicle's only dated row (its note row, with its quantity among its figures).
        val row = fillRows().single()
        list.scrollToPosition(0)
        idle()
        // The header card tops the list (the vehicle's own timeline card, on the same layout, follows the cards).
        val header = holders().first() as VehicleCardHolder
        assertEquals("Screen car", header.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text.toString())
        assertTrue(row, row.contains("42.5"))
    }

    @Test
    fun afterFifteenAppOpensTheReviewCardShowsAndItsRatingOpensTheStorePage() {
        val graph = start.app.currentAccountComponent() as Graph
        (graph.get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Review car" })
        val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        fun card() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<ReviewTrapViewHolder>().firstOrNull()
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); if (list.childCount > 0) break; Thread.sleep(20) }
        assertNull(card())

        // The app opens counted on the stored triggers, handed to the review trap as the app does.
        val trap = graph.get(PhotoStore::class.java) as ReviewTrapController
        val triggers = trap.rxPref.reviewTrapTriggers.value.get()
        repeat(15) { triggers.getTriggers().forEach { (it as CompositeCountingTrigger).onAppOpen() } }
        trap.onReviewTriggers(triggers)
        // The card follows the vehicle's own card, below the fold.
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idle()
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            if (card() != null) break
            Thread.sleep(20)
        }

        // "Yes" turns the card to the rating offer, whose "Rate" opens the store page (no Play Store here to review in)
        // and the card goes.
        fun clickRate() { card()!!.itemView.findViewById<View>(R.id.rate_button)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        clickRate()
        assertEquals(activity.getString(R.string.detail_review_trap_rate), card()!!.itemView.findViewById<TextView>(R.id.review_trap_label)!!.text.toString())
        Thread.sleep(600) // the button lets one tap through each 500 ms
        clickRate()
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("http://play.google.com/store/apps/details"))
        for (i in 0 until 150) { shadowOf(Looper.getMainLooper()).idle(); if (card() == null) break; Thread.sleep(20) }
        assertNull(card())
    }
}
