package filllist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.detail.NoteListItem
import app.detail.NoteViewHolder
import app.recycler.ItemAdapter
import app.stats.SummaryItem
import app.stats.VehiclePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The fill list (the stats screen's fills page, opened from the More tab's fill-ups row): each fill with the
 * consumption since the previous full fill; a tap opens its details.
 */
@RunWith(RobolectricTestRunner::class)
class FillListFragmentTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The app's start, the More tab and its fill-ups row, tapped as a user does: the stats screen's intent the app starts. */
    private fun fillUpsFromMore(vehicle: Vehicle): Intent {
        (start.app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(pl.taltaza.motolog.app.R.id.navigation_view)!!.selectedItemId = pl.taltaza.motolog.app.R.id.navigation_more
        // the section rows below the fold are laid out on a tall list
        fun row() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .onEach { it.measure(0, 0); it.layout(0, 0, 480, 6000) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.FILL_UPS }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /** The consumption figure a fill's row shows. */
    private fun NoteViewHolder.consumption() =
        textViews[(item as NoteListItem).detRec.statList.indexOfFirst { it.elemDef == SummaryItem.FUEL_CONSUMPTION }].text.toString()

    /** The vehicle's fills (mileage, litres, full tank) on the fills page; returns the page's rows by fill id. */
    private fun openPage(vararg fills: Triple<Double, Double, Boolean>, fromMore: Boolean = false): Pair<StatsActivity, Map<String, NoteViewHolder>> {
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        val repository = account.get(FillRepository::class.java) as FillRepository
        fills.forEachIndexed { i, (km, litres, full) ->
            repository.save(Fill().apply { id = "f$i"; vehicleId = vehicle.id; mileage = km; date = 1_000_000L * (i + 1)
                fuelEntries = mutableListOf(FuelEntry().apply { quantity = litres; price = 2.0; this.full = full }) }).blockingAwait()
        }
        val intent = if (fromMore) fillUpsFromMore(vehicle)
            else Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.FILLS.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<FillListFragment>().single()
        val rows = page.requireView().findViewById<RecyclerView>(pl.taltaza.motolog.app.R.id.recyclerView)!!
        waitFor {
            rows.measure(0, 0); rows.layout(0, 0, 480, 4000)
            (0 until fills.size).all { rows.findViewHolderForAdapterPosition(it) != null }
        }
        return activity to (0 until fills.size).associate { i ->
            val holder = rows.findViewHolderForAdapterPosition(i) as NoteViewHolder
            (holder.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id to holder
        }
    }

    @Test
    fun rowShowsConsumptionSinceThePreviousFullFill() {
        // 40 litres over the 500 km since the full fill before: 8.00 per 100
        val (_, rows) = openPage(Triple(1000.0, 30.0, true), Triple(1500.0, 40.0, true))
        assertEquals("8.00", rows.getValue("f1").consumption())
        // the first full fill has no fill before it
        assertEquals("-", rows.getValue("f0").consumption())
    }

    @Test
    fun partialFillsCountTowardsTheNextFullFill() {
        // 20 + 30 litres over 1000 km, shown on the full fill that closes the stretch; the partial fill shows none
        val (_, rows) = openPage(Triple(1000.0, 30.0, true), Triple(1400.0, 20.0, false), Triple(2000.0, 30.0, true))
        assertEquals("5.00", rows.getValue("f2").consumption())
        assertEquals("-", rows.getValue("f1").consumption())
    }

    @Test
    fun theMoreTabsFillUpsRowListsTheFillsAndATapOpensItsDetails() {
        val (activity, rows) = openPage(Triple(1000.0, 30.0, true), fromMore = true)
        assertEquals(StatTab.FILLS.id, activity.intent.getIntExtra("EXTRA_PAGE_ID", -1))
        rows.getValue("f0").buttonGroup.container.performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FillDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("f0", started.getStringExtra("FILL_ID_ARG"))
        // the details screen shows the tapped fill
        val details = Robolectric.buildActivity(FillDetailsActivity::class.java, started).setup().get()
        val items = (details.findViewById<RecyclerView>(pl.taltaza.motolog.app.R.id.rvList)!!.adapter as ItemAdapter).itemChanges
        waitFor { items.value?.isNotEmpty() == true }
        assertEquals(listOf("f0"), items.value!!.filterIsInstance<app.ui.fill.FillListItem>().map { it.item.fillWithCalc.fill.id })
    }
}
