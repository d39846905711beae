package pl.taltaza.motolog.app.ui.trip.edit

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.report.trip.TripScreens
import app.stats.VehiclePresenter
import app.tags.VehicleTagRepository
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import modeledit.IdentifiedItemImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import trip.edit.ui.CalculatedStat
import trip.edit.ui.LocationTagItem
import vehicle.VehicleRepository
import java.lang.reflect.Proxy

/** The trip form's handlers as a user reaches them from the timeline's add sheet: its rows, its map and its tag list. */
@RunWith(RobolectricTestRunner::class)
class TripFormHandlersTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
    private val screens = TripScreens(start)

    @Before
    fun vehicle() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
    }

    private fun form(): TripEditActivity = screens.addFromTimeline().also { activity -> assertTrue(screens.waitFor { row(activity, { it is CalculatedStat }) != null }) }

    /** The view of the form's row that [match] picks (the list laid out tall enough to show every row). */
    private fun row(activity: TripEditActivity, match: (ListItem) -> Boolean): View? {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        val items = (list.adapter as ItemAdapter).displayedItems
        return items.indices.firstOrNull { match(items[it]) }?.let { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun odometer(tag: String) = { item: ListItem -> item is LocationTagItem && item.id == tag }

    private fun reading(activity: TripEditActivity, tag: String) = row(activity, odometer(tag))!!.findViewById<EditText>(R.id.trip_search_input)!!

    private fun icon(activity: TripEditActivity, tag: String) = row(activity, odometer(tag))!!.findViewById<View>(R.id.trip_field_expand_icon)!!

    @Test
    fun derivedReadingsIconMakesItTypedAndTheOtherDerived() {
        val activity = form()
        reading(activity, "TRIP_START_LOC_TAG").setText("1000")
        // the distance typed in: the end reading is derived from it, and its icon says so
        val distance = row(activity, { it is CalculatedStat })!!.findViewById<EditText>(R.id.trip_form_value)!!
        distance.requestFocus()
        distance.setText("250")
        assertTrue(screens.waitFor { reading(activity, "TRIP_END_LOC_TAG").text.toString().toDoubleOrNull() == 1250.0 })
        assertTrue(screens.waitFor { icon(activity, "TRIP_END_LOC_TAG").visibility == View.VISIBLE })

        // a tap on the icon: the end reading is typed, and the start one is derived from it
        icon(activity, "TRIP_END_LOC_TAG").performClick()
        assertTrue(screens.waitFor { icon(activity, "TRIP_START_LOC_TAG").visibility == View.VISIBLE && icon(activity, "TRIP_END_LOC_TAG").visibility != View.VISIBLE })
        reading(activity, "TRIP_END_LOC_TAG").setText("1300")
        assertTrue(screens.waitFor { reading(activity, "TRIP_START_LOC_TAG").text.toString().toDoubleOrNull() == 1050.0 })
    }

    @Test
    fun mapsSheetAndMapItemMoveTheMapsBottomPadding() {
        val activity = form()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.map_menu_page, 0)
        fun map() = activity.supportFragmentManager.fragments.filterIsInstance<TripEditMapFragment>().firstOrNull()?.takeIf { it.isResumed }
        assertTrue(screens.waitFor { map() != null })
        // no Play services here to hand the map its GoogleMap: one over a delegate that keeps the paddings set
        val paddings = ArrayList<Int>()
        map()!!.googleMap = GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, method, args ->
            if (method.name == "setPadding") paddings.add(args[3] as Int)
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IGoogleMapDelegate)
        val sheet = screens.views(map()!!.view!!).first { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*> }
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        // the padding follows the sheet up to its expanded height
        assertTrue(screens.waitFor { paddings.lastOrNull() == map()!!.peekHeightExpanded })

        // the map's own map item shows the form for a place at its centre over the list, and hides it again
        val toolbar = map()!!.view!!.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.menu.performIdentifierAction(R.id.map_menu_page, 0)
        screens.idle()
        assertEquals(listOf(View.VISIBLE, View.GONE, map()!!.peekHeightHalf),
            listOf((map()!!.binding.thirdProvider as View).visibility, sheet.visibility, paddings.last()))
        toolbar.menu.performIdentifierAction(R.id.map_menu_page, 0)
        screens.idle()
        assertEquals(listOf(View.GONE, View.VISIBLE, map()!!.peekHeightExpanded),
            listOf((map()!!.binding.thirdProvider as View).visibility, sheet.visibility, paddings.last()))
    }

    @Test
    fun clearInTheTagListScrollsItBackToItsTop() {
        val tags = start.app.currentAccountComponent().get(VehicleTagRepository::class.java) as VehicleTagRepository
        tags.saveTags("vehicle_trip_tag", vehicle.id, (1..30).map { Tag("tag $it", true) })
        val activity = form()
        row(activity, { it is IdentifiedItemImpl && it.id() == "tags" })!!.findViewById<View>(R.id.trip_form_tag_list)!!.performClick()
        val chooser = screens.next(activity, TripTagListActivity::class.java)
        val list = chooser.supportFragmentManager.fragments.filterIsInstance<TripEditMenuFragment>().single()
        val rows = list.binding.recyclerView.apply { itemAnimator = null }
        // the list's scroll requests (the focused input row, last here, keeps itself in view once laid out)
        val scrolls = ArrayList<Int>()
        rows.layoutManager = object : LinearLayoutManager(chooser) {
            override fun scrollToPosition(position: Int) { scrolls.add(position); super.scrollToPosition(position) }
        }
        assertTrue(screens.waitFor { (rows.adapter?.itemCount ?: 0) > 20 })
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)

        (list.binding.toolbar as Toolbar).menu.performIdentifierAction(R.id.action_clear, 0)
        assertTrue(screens.waitFor { scrolls.size > 1 })
        assertEquals(0, scrolls.last())
    }
}
