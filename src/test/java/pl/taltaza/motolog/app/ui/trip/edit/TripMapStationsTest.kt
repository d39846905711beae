/*
 * Opens the trip form's map and gives it a proxied GoogleMap that records each MarkerOptions
 * passed to addMarker. A proxied icon factory wraps bitmaps. The test sets the picker's centre,
 * then pushes one station into the picker's private listItems subject by reflection. It checks
 * that the map adapter shows that station and that two markers were added: the station's, then an
 * untitled one at the centre.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import androidx.appcompat.widget.Toolbar
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.report.trip.TripScreens
import app.ui.gasstation.GasStationItem
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import trip.edit.ui.TripEditPresenter
import java.lang.reflect.Proxy

/** The trip form's map screen (trip.edit.ui.TripEditMapAction): its place list gets station markers and the picker's marker. */
@RunWith(RobolectricTestRunner::class)
class TripMapStationsTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)

    @Test
    fun thePlaceListsStationsGetMarkersAndThePickerOneStandsAtTheCentre() {
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        val account = start.app.currentAccountComponent()
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val activity = screens.addFromTimeline()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.map_menu_page, 0)
        fun map() = activity.supportFragmentManager.fragments.filterIsInstance<TripEditMapFragment>().firstOrNull()?.takeIf { it.isResumed }
        assertTrue(screens.waitFor { map() != null })
        // no Play services here: a map over a delegate that keeps the markers added, and marker icons that wrap their bitmaps
        val markers = ArrayList<MarkerOptions>()
        // Boolean calls answer false, because a proxy returning null for a primitive throws.
        map()!!.googleMap = GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, method, args ->
            if (method.name == "addMarker") markers.add(args[0] as MarkerOptions)
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as IGoogleMapDelegate)
        BitmapDescriptorFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(zzi::class.java)) { _, _, args ->
            ObjectWrapper.wrap(args?.firstOrNull() ?: Any())
        } as zzi)

        // The picker presenter feeds both the adapter and the markers. Its selectionSubject sets
        // the centre used by the second marker.
        val picker = (map()!!.presenter as TripEditPresenter).torraTroPickerPresenter
        val centre = LatLng(52.1, 21.1)
        picker.selectionSubject().onNext(centre)
        // the test hands the picker's place list one, as it hands the map (TripMapPlacesTest saves and lists places)
        @Suppress("UNCHECKED_CAST")
        val places = picker.javaClass.getDeclaredField("listItems").apply { isAccessible = true }.get(picker) as BehaviorSubject<List<ListItem>>
        // Title "Station A" and position 52.0, 21.0 are what the first recorded marker must carry.
        val station = GasStationItem("", TorraTro("st1", 52.0, 21.0, "Station A", "Main road", true), null)
        places.onNext(listOf(station))

        // Two markers are added: one for the single station and one for the picker's centre.
        assertTrue(screens.waitFor { markers.size == 2 })
        assertEquals(listOf(station), map()!!.adapter.displayedItems)
        // Order matters: the station marker, titled at its position, comes first, then an untitled
        // marker at 52.1, 21.1.
        assertEquals(listOf("Station A" to LatLng(52.0, 21.0), null to centre), markers.map { it.title to it.position })
    }
}
