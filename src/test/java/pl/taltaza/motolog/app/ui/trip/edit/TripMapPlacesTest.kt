/*
 * Runs the trip form's map under Robolectric, reached from the timeline's add flow with the start
 * place field focused. The map fragment gets a GoogleMap built over a dynamic proxy, and each
 * marker it adds is recorded in markers with a delegate that keeps its tag. The tests then drive
 * the place form through the map's toolbar and buttons, and drive picking through
 * TripEditListener. They check the saved row in VehicleLocationRepository and the text of the
 * form's start place field. openTheMapOnTheStartPlace must run first in each test, because it sets
 * store and form and installs the map.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import app.report.trip.TripScreens
import app.stats.VehiclePresenter
import app.ui.gasstation.GasStationItem
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.internal.maps.zzx
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import torratro.VehicleLocationRepository
import trip.edit.ui.TagItem
import trip.edit.ui.TripEditListener
import trip.edit.ui.TripEditPresenter
import vehicle.VehicleRepository
import java.lang.reflect.Proxy

/** The trip form's map: its place form saves a typed place for the vehicle and cancels; a place picked there (its marker's window or its row in the list) fills the trip's start place. */
@RunWith(RobolectricTestRunner::class)
class TripMapPlacesTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)

    private val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
    /**
     * Both lateinit fields are assigned only in openTheMapOnTheStartPlace, so reading them, or
     * calling startPlaceField, before that throws.
     */
    private lateinit var store: VehicleLocationRepository
    private lateinit var form: TripEditActivity
    /**
     * Filled by the addMarker branch of the map proxy, one Marker per call, so tests can find a
     * marker by its tag.
     */
    private val markers = ArrayList<Marker>()

    /**
     * The list is laid out 4000 px tall so every row gets a view holder. The result is null while
     * the start row has no holder, which lets waitFor keep polling.
     */
    private fun startPlaceField(): EditText? {
        val rows = form.findViewById<RecyclerView>(R.id.recyclerView)!!
        rows.measure(0, 0); rows.layout(0, 0, 480, 4000)
        val at = (rows.adapter as ItemAdapter).displayedItems.indexOfFirst { it is TagItem && it.value == "TRIP_START_LOC_TAG" }
        return rows.findViewHolderForAdapterPosition(at)?.itemView?.findViewById<EditText>(R.id.trip_form_place)
    }

    /**
     * Null until the map fragment is resumed, so callers poll it through waitFor.
     */
    private fun map() = form.supportFragmentManager.fragments.filterIsInstance<TripEditMapFragment>().firstOrNull()?.takeIf { it.isResumed }

    /** The vehicle with its place "Zakopane"; the trip form's start place is being edited when its map is opened. */
    private fun openTheMapOnTheStartPlace() {
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        store = account.get(VehicleLocationRepository::class.java) as VehicleLocationRepository
        // Saved and awaited before the form opens, so this place is already stored when the map
        // lists the vehicle's places.
        store.save(VehicleTorraTro(vehicle.id, false, 49.3, 19.95, "Zakopane", "", false)).blockingAwait()
        form = screens.addFromTimeline()
        // the start row's place is being edited when the map is opened
        assertTrue(screens.waitFor { startPlaceField()?.requestFocus() == true })
        // Opening the map from the form's toolbar while the start place field has focus ties a
        // later pick to that field.
        form.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.map_menu_page, 0)
        assertTrue(screens.waitFor { map() != null })
        // no Play services here: a map whose markers keep their tags, and marker icons that wrap their bitmaps
        map()!!.googleMap = GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, method, _ ->
            when {
                // Each marker gets its own delegate proxy. A call named zzx stores its unwrapped
                // argument in tag, and any call returning IObjectWrapper hands that tag back
                // wrapped, so Marker.tag round-trips to the GasStationItem. Primitive return types
                // get zero or false, because a proxy returning null for a primitive throws
                // NullPointerException.
                method.name == "addMarker" -> {
                    // Starts as Unit rather than null, so wrapping it before any tag is set still
                    // has a value.
                    var tag: Any = Unit
                    val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(zzx::class.java)) { _, m, a ->
                        if (m.name == "zzx") tag = ObjectWrapper.unwrap(a[0] as IObjectWrapper)
                        when (m.returnType) { IObjectWrapper::class.java -> ObjectWrapper.wrap(tag); java.lang.Boolean.TYPE -> false; java.lang.Float.TYPE -> 0f; Integer.TYPE -> 0; else -> null }
                    } as zzx
                    // The same delegate goes back to GoogleMap.addMarker and into the recorded
                    // Marker, so both share one tag.
                    delegate.also { markers.add(Marker(it)) }
                }
                // Boolean calls answer false, because a null there would throw; every other call
                // gets null.
                method.returnType == java.lang.Boolean.TYPE -> false
                else -> null
            }
        } as IGoogleMapDelegate)
        // Marker icons are built through this proxy. It wraps its first argument, or a new Object
        // when there is none, so no Play services are needed.
        BitmapDescriptorFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(zzi::class.java)) { _, _, args ->
            ObjectWrapper.wrap(args?.firstOrNull() ?: Any())
        } as zzi)
    }

    @Test
    fun aPlaceTypedOnTheMapIsSavedListedAndPickedForTheTripsStart() {
        openTheMapOnTheStartPlace()
        val view = map()!!.requireView()
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        // thirdProvider is the place form group: VISIBLE while the form shows, GONE once it
        // closes.
        val group = map()!!.binding.thirdProvider as View
        // the map's camera stops at its centre
        (map()!!.presenter as TripEditPresenter).torraTroPickerPresenter.selectionSubject().onNext(LatLng(49.2, 20.07))

        // Cancel closes the place form
        toolbar.menu.performIdentifierAction(R.id.map_menu_page, 0)
        // The typed name is dropped by Cancel. The later check lists only "Morskie Oko parking"
        // and "Zakopane", which proves nothing was saved.
        view.findViewById<EditText>(R.id.location_map_name_edit)!!.setText("Nothing")
        view.findViewById<View>(R.id.location_map_cancel)!!.performClick()
        screens.idle()
        assertEquals(View.GONE, group.visibility)

        // Save keeps the place at the centre for the vehicle and lists it beside its other place
        toolbar.menu.performIdentifierAction(R.id.map_menu_page, 0)
        view.findViewById<EditText>(R.id.location_map_name_edit)!!.setText("Morskie Oko parking")
        view.findViewById<EditText>(R.id.location_map_desc_edit)!!.setText("Palenica Bialczanska")
        view.findViewById<View>(R.id.location_map_save)!!.performClick()
        fun listed() = map()!!.adapter.displayedItems.map { (it as GasStationItem).displayName.orEmpty() }.sorted()
        // Sorted so the check does not depend on the adapter's order.
        assertTrue(screens.waitFor { listed() == listOf("Morskie Oko parking", "Zakopane") })
        assertEquals(View.GONE, group.visibility)
        val saved = store.observeItems(vehicle.id).blockingFirst().single { it.name == "Morskie Oko parking" }
        // 49.2 and 20.07 are the LatLng pushed into selectionSubject above, which shows Save
        // stores the centre.
        assertEquals(listOf("Palenica Bialczanska", 49.2, 20.07), listOf(saved.desc, saved.lat, saved.lng))

        // its marker's window picked: the place is the trip's start place
        val marker = markers.single { (it.tag as? GasStationItem)?.displayName == "Morskie Oko parking" }
        // The listener is called directly, as the map would call it on an info window tap, with
        // the recorded marker whose tag names the new place.
        TripEditListener(map()!!, 1).onInfoWindowClick(marker)
        assertTrue(screens.waitFor { startPlaceField()?.text?.toString() == "Morskie Oko parking" })
    }

    @Test
    fun aPlaceRowTappedInTheMapsListIsPickedForTheTripsStart() {
        openTheMapOnTheStartPlace()
        // the map ready: its places listed
        TripEditListener(map()!!, 5).accept(Unit)
        // eighthProvider is the map's place list. row() lays it out 2000 px tall on each poll, so
        // position 0 gets a view holder.
        val list = map()!!.binding.eighthProvider as RecyclerView
        fun row() = list.apply { measure(0, 0); layout(0, 0, 480, 2000) }.findViewHolderForAdapterPosition(0)?.itemView
        assertTrue(screens.waitFor { row()?.findViewById<TextView>(R.id.item_gas_station_text_01)?.text?.toString() == "Zakopane" })
        // Only "Zakopane" is stored here, so the first row is that place, and clicking it fills
        // the start field.
        row()!!.performClick()
        assertTrue(screens.waitFor { startPlaceField()?.text?.toString() == "Zakopane" })
    }
}
