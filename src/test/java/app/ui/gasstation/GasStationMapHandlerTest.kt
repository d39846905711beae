package app.ui.gasstation

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.actions.MenuFragment
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import androidx.appcompat.widget.Toolbar
import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import app.stats.VehiclePresenter
import app.tracking.LocationRequester
import com.google.android.gms.location.LocationResult
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import torratro.VehicleLocationRepository
import vehicle.VehicleRepository

/** The gas station map (opened by the fill form's station row, FuelPickerViewHolder) and its handler (GasStationClickHandler): its details item opens the edit mode, save keeps the typed station at the map's centre and ends the mode, cancel ends it. */
@RunWith(RobolectricTestRunner::class)
class GasStationMapHandlerTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /** What a device's map engine answers: nothing to draw here, each camera update wraps what it was built from. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> engine(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        when (method.returnType) {
            IObjectWrapper::class.java -> ObjectWrapper.wrap<Any>(args?.firstOrNull() ?: Unit)
            java.lang.Boolean.TYPE -> false
            java.lang.Float.TYPE -> 0f
            Integer.TYPE -> 0
            else -> null
        }
    } as T

    /** Opens the map from the station row of a new fill's form, for a vehicle of its own. */
    private fun openMap(): Pair<GasStationMapFragment, Vehicle> {
        val app = start.app
        idle()
        val account = app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()
        // location access granted and GPS on: the station row's map button opens the map
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the timeline's add sheet: its fill-ups row opens the form for a new fill
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { main.findViewById<View>(R.id.add_fab_btn) != null }
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        idle()
        val rows = main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.plainMenu
        fun fillItem() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.image_text_row_label)?.text?.toString() == main.getString(R.string.menu_section_fill_ups) }
        waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 2000); fillItem() != null }
        fillItem()!!.findViewById<View>(R.id.image_text_row_footer)!!.performClick()
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 480, 6000)
            form.fillEditPresenter.fuelEntry1TypeSubject.value != null && form.findViewById<View>(R.id.fill_station_map) != null
        }
        val mapButton = form.findViewById<View>(R.id.fill_station_map)!!
        // the device's fix is the map's centre until the camera moves
        val requester = form.fillEditPresenter.singleLocationProvider as LocationRequester
        requester.waitingForFix = true
        requester.callback.onLocationResult(LocationResult.create(listOf(Location("gps").apply { latitude = 52.23; longitude = 21.01; accuracy = 10f })))
        mapButton.performClick()
        idle()
        return form.supportFragmentManager.fragments.filterIsInstance<GasStationMapFragment>().single() to vehicle
    }

    @Test
    fun aStationTypedOnTheMapIsSavedAtItsCentre() {
        val (map, vehicle) = openMap()
        val account = start.app.currentAccountComponent()
        // under Robolectric the MapView's map never comes (no Play services): the map the device would hand over
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate::class.java))
        map.googleMap = GoogleMap(engine(IGoogleMapDelegate::class.java))
        val group = map.binding.editGroup

        map.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.details, 0)
        idle()
        assertEquals(View.VISIBLE, group.visibility)
        assertEquals(View.GONE, map.binding.recyclerView.visibility)
        map.requireView().findViewById<EditText>(R.id.location_map_name_edit)!!.setText("My station")
        map.requireView().findViewById<View>(R.id.location_map_save)!!.performClick()
        idle()
        val saved = (account.get(VehicleLocationRepository::class.java) as VehicleLocationRepository).observeItems(vehicle.id)
            .filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().single()
        assertEquals(listOf("My station", 52.23, 21.01), listOf(saved.name, saved.lat, saved.lng))
        assertEquals(View.GONE, group.visibility)
        assertEquals("", map.binding.nameInput.text.toString())

        map.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.details, 0)
        idle()
        map.requireView().findViewById<View>(R.id.location_map_cancel)!!.performClick()
        idle()
        assertEquals(View.GONE, group.visibility)
        assertEquals(View.VISIBLE, map.binding.recyclerView.visibility)
    }

    @Test
    fun theEditModeOpensAndEndsBeforeTheMapHasCome() {
        val (map, _) = openMap()
        // under Robolectric the MapView's map never comes, as on a device until its map is ready
        val group = map.binding.editGroup
        map.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.details, 0)
        idle()
        assertEquals(View.VISIBLE, group.visibility)
        map.requireView().findViewById<View>(R.id.location_map_cancel)!!.performClick()
        idle()
        assertEquals(View.GONE, group.visibility)
        assertEquals(View.VISIBLE, map.binding.recyclerView.visibility)
    }

    /** The map's markers as its engine draws them: each added marker's title, in order. */
    @Suppress("UNCHECKED_CAST")
    private fun drawingMap(titles: MutableList<String?>): GoogleMap = GoogleMap(Proxy.newProxyInstance(IGoogleMapDelegate::class.java.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, method, args ->
        if (method.name == "addMarker") {
            titles += (args!![0] as MarkerOptions).title
            engine(method.returnType)
        } else when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Float.TYPE -> 0f
            Integer.TYPE -> 0
            else -> null
        }
    } as IGoogleMapDelegate)

    /** Hands a map to the MapView's waiting getMapAsync callbacks, as the device does once its map is ready. */
    @Suppress("UNCHECKED_CAST")
    private fun handOver(view: MapView, map: GoogleMap) {
        val helper = MapView::class.java.getDeclaredField("zza").apply { isAccessible = true }.get(view)
        val waiting = helper.javaClass.getDeclaredField("zze").apply { isAccessible = true }.get(helper) as List<OnMapReadyCallback>
        waiting.toList().forEach { it.onMapReady(map) }
    }

    @Test
    fun aRecreatedViewsMapGetsTheStationsAndThePin() {
        val (map, _) = openMap()
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate::class.java))
        val picker = map.presenter.torraTroPickerPresenter
        val station = GasStationItem(null, TorraTro("s1", 52.2, 21.0, "Station"), null)
        val first = mutableListOf<String?>()
        handOver(map.mView, drawingMap(first))
        // the device's fix again (a new one would look up the stations near it)
        picker.currentLocationSubject().onNext(LatLng(52.23, 21.01))
        picker.gasStationItemsSubject().onNext(listOf(station))
        waitFor { first.size == 2 }
        assertEquals(listOf(null, "Station"), first.sortedBy { it.orEmpty() })

        // the view goes (as behind another screen) and comes back with a new MapView and map
        val fragments = map.parentFragmentManager
        fragments.beginTransaction().detach(map).commitNow()
        fragments.beginTransaction().attach(map).commitNow()
        val second = mutableListOf<String?>()
        handOver(map.mView, drawingMap(second))
        picker.currentLocationSubject().onNext(LatLng(52.23, 21.01))
        picker.gasStationItemsSubject().onNext(listOf(station))
        waitFor { second.size == 2 }
        assertEquals(listOf(null, "Station"), second.sortedBy { it.orEmpty() })
    }
}
