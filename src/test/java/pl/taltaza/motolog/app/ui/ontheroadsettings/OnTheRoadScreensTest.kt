/*
 * Walks the launcher's real navigation under Robolectric: the timeline's vehicle card, its edit
 * form, the trip settings screen, and the screens each settings row opens. Each hop goes through
 * next(), which takes the intent the previous activity started, checks it is the expected class
 * and is declared in the manifest, stops the previous activity and builds the next one. The
 * controllers map keeps each ActivityController, so tests can later pause, resume or restart an
 * activity as if the user had returned to it. The tests then check effects outside the UI, such as
 * the stored vehicle, preference store slots, services the app started and repository contents.
 * Asynchronous work is awaited by polling with waitFor.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.BatteryManager
import android.os.PowerManager
import pl.taltaza.motolog.app.ui.batteryoptimization.BatteryOptimizationActivity
import androidx.preference.Preference
import app.factories.PermissionRepository
import app.fuel.PreferenceStore
import app.ontheroad.settings.CheckableViewHolder
import app.ontheroad.settings.SelectableItem
import app.stats.VehiclePresenter
import app.tripmode.TripModeRepository
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.app.power.PowerMonitoringService
import pl.taltaza.motolog.app.movement.OnVehicleMovementDetectedService
import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.fence.DetectedActivityFence
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import pl.taltaza.motolog.common.model.tripmode.TripMode
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import app.trips.TripAutoModeRepository
import pl.taltaza.motolog.app.ui.tripautomode.edit.TripAutoModeEditActivity
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListActivity
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import java.util.concurrent.TimeUnit
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import app.border.BorderManager
import pl.taltaza.motolog.app.ui.region.RegionAdminLevelActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.VehicleCardHolder
import app.fuel.ActivityNavigator
import app.ui.form.VehicleEditPresenter
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The on-the-road settings from the launcher: the timeline's vehicle card → its form → the trip settings row, and the screens it leads to. */
@RunWith(RobolectricTestRunner::class)
class OnTheRoadScreensTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 30 s, running the main looper and sleeping 20 ms between checks; that is at
     * most about 1500 rounds. It returns quietly on timeout, so the assertion that follows reports
     * the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * Flattens a view tree depth-first, with each view before its children in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Looked up again on every access from the current account's component.
     */
    private val repository get() = (start.app.currentAccountComponent() as Graph).get(VehicleRepository::class.java) as VehicleRepository

    /**
     * Keyed by activity instance, so pause, stop, start and resume can be driven later on a screen
     * that is already open.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()

    /**
     * The controller is recorded before setup(), so the map is filled even when setup itself
     * starts another activity. The looper is then idled so first-frame work has run.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    /**
     * Copies the real back stack: the previous screen is paused and stopped before the next one is
     * built from the intent it started.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the queue, so each started intent is
        // consumed once.
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        // A null from resolveActivity would mean the target activity is missing from the manifest.
        assertNotNull(from.packageManager.resolveActivity(intent!!, 0))
        // The !! requires `from` to have been opened through open() or next().
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /**
     * Throws if no VehicleEditFragment is attached to the form.
     */
    private fun VehicleEditActivity.presenter(): VehicleEditPresenter =
        (supportFragmentManager.fragments.first { it is VehicleEditFragment } as VehicleEditFragment).presenter

    /** Launcher → the timeline card's edit icon → the form's trip settings row: the car's on-the-road settings. */
    private fun onTheRoadSettings(name: String): TripSettingsActivity {
        // Stores the new car in the `car` field, which later helpers and assertions read. The save
        // is not awaited here; the card wait below covers it.
        car = Vehicle().apply { this.name = name }.also { repository.saveTask(it) }
        val main = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))
        // Only attached children of shown lists have view holders, so the card is found once it is
        // laid out. The first card whose name text equals `name` wins.
        fun card() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == name }
        waitFor { card() != null }
        card()!!.itemView.findViewById<View>(R.id.vehicle_card_edit)!!.performClick()
        // Following the edit icon must start the vehicle form.
        val form = next(main, VehicleEditActivity::class.java)
        // What the form's trip settings row does on a tap (VehicleFormRowHolder kind 2). The row itself is drawn by the
        // fuel unit spinner's holder while the form's two row kinds share a view type, so the test calls its action.
        waitFor { form.presenter().vehicle != null }
        (start.app.currentAccountComponent() as Graph).get(ActivityNavigator::class.java).let { it as ActivityNavigator }
            .openTripSettings(form, form.presenter().vehicle!!)
        // openTripSettings starts the settings activity from the form, and next() follows that
        // intent.
        return next(form, TripSettingsActivity::class.java)
    }

    /**
     * Set by onTheRoadSettings, so any test that reads it must open the settings first.
     */
    private lateinit var car: Vehicle
    private val account get() = start.app.getMotoAccountComponent()

    /** The car writable by its owner, selected, location allowed; no trip mode saved (a start reads the default mode's auto start). */
    private fun readyToStart() {
        // Fine, coarse and background location are all granted up front, so a trip start is not
        // refused for lack of location access.
        shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val permissions = account.provider(PermissionRepository::class.java).get()
        // Waits until the permission repository reports write access for the car. The query is
        // blocked on the io scheduler, and "== true" treats an empty or false answer as not ready.
        waitFor { permissions.getPermissionByVehicle(car.id).map { it.isWrite }.subscribeOn(Schedulers.io()).blockingGet() == true }
        // A start reads the selected vehicle, so the car is selected last.
        account.provider(VehiclePresenter::class.java).get().selectVehicle(car)
    }

    /**
     * The settings fragment sits in the container id from the pl.taltaza.motolog R class, not the
     * app module's R.
     */
    private fun fragment(settings: TripSettingsActivity) =
        settings.supportFragmentManager.findFragmentById(pl.taltaza.motolog.R.id.fragment_container) as OnTheRoadSettingsFragment

    /** The switch on the settings row titled [title]. */
    private fun switchOf(fragment: OnTheRoadSettingsFragment, title: CharSequence): CompoundButton =
        fragment.findPreference<Preference>(fragment.preferenceScreen.let { screen ->
            (0 until screen.preferenceCount).map { screen.getPreference(it) as androidx.preference.PreferenceGroup }
                .flatMap { group -> (0 until group.preferenceCount).map { group.getPreference(it) } }.first { it.title == title }.key })!!
            .let { fragment.scrollToPreference(it); idle() }.let { views(fragment.listView) }.filterIsInstance<CompoundButton>()
            .first { (it.parent.parent as View).let { row -> views(row).filterIsInstance<TextView>().any { t -> t.text == title } } }

    /**
     * peek leaves the queue untouched until the next started service is LocationService;
     * nextStartedService then takes that intent.
     */
    private fun startedTrip(): Intent {
        waitFor { shadowOf(start.app).peekNextStartedService()?.component?.className == LocationService::class.java.name }
        return shadowOf(start.app).nextStartedService
    }

    @Test
    fun aPairedDevicePickedOnTheBluetoothScreenStartsTheCarsTripWhenItConnects() {
        shadowOf(start.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // This address is the key under which the device must show up in the car's btDevices map.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Car kit")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        // The adapter is enabled and has the device bonded before the screen opens, so the list
        // offers it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val settings = onTheRoadSettings("Blue car")
        readyToStart()
        // The Bluetooth devices row is found by its preference key and clicked.
        fragment(settings).findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_bluetooth_devices))!!.performClick()
        val devices = next(settings, BluetoothDevicesActivity::class.java)
        // Finds the attached row whose item label is the device name set above.
        fun row() = views(devices.window.decorView).filterIsInstance<RecyclerView>().flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<CheckableViewHolder>().firstOrNull { (it.item as SelectableItem).label == "Car kit" }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        idle()
        // Picking the row must store the device on the car, keyed by address and marked bonded.
        waitFor { repository.observeVehicle(car.id).blockingFirst().btDevices["00:11:22:33:44:55"]?.isBonded == true }

        // An ACL connect broadcast for that device must start a trip for the car that owns it.
        start.app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // The trip is started through LocationService, with the car's id in EXTRA_VEHICLE_ID.
        assertEquals(car.id, startedTrip().getStringExtra("EXTRA_VEHICLE_ID"))
    }

    @Test
    fun aDeviceAddedToACopyOfTheCarLeavesTheCarsDevicesAsTheyWere() {
        // This local `car` shadows the field, so the test needs no settings screen.
        val car = Vehicle().apply { name = "Car" }
        // The copy constructor must give the copy its own btDevices map: a put on the copy leaves
        // the original's keys empty.
        val copy = Vehicle(car)
        copy.btDevices["00:11:22:33:44:55"] = Vehicle.BtDevice("Car kit", "00:11:22:33:44:55", true)
        assertEquals(emptySet<String>(), car.btDevices.keys)
        assertEquals(setOf("00:11:22:33:44:55"), copy.btDevices.keys)
    }

    @Test
    fun withoutTheBluetoothPermissionTheDevicesScreenSaysBluetoothIsNotAvailable() {
        // BLUETOOTH_CONNECT is not granted in this test, unlike the paired-device test.
        val settings = onTheRoadSettings("Grey car")
        fragment(settings).findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_bluetooth_devices))!!.performClick()
        val devices = next(settings, BluetoothDevicesActivity::class.java)
        // The message may appear only after asynchronous loading, so it is awaited before the
        // assertion.
        waitFor { views(devices.window.decorView).filterIsInstance<TextView>().any { it.text == "Bluetooth not available" } }
        assertTrue(views(devices.window.decorView).filterIsInstance<TextView>().any { it.text == "Bluetooth not available" })
    }

    @Test
    fun theBatteryOptimizationRowOpensItsScreenWhichClosesOnceTheAppIsExempt() {
        val settings = onTheRoadSettings("White car")
        // The battery optimization row is found by its preference key.
        val row = fragment(settings).findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_ignore_battery_optimization))!!
        row.performClick()
        val screen = next(settings, BatteryOptimizationActivity::class.java)
        fun shows(text: String) = views(screen.window.decorView).filterIsInstance<TextView>().any { it.text == text }
        // "On" means the app is not yet exempt, so the screen stays open.
        waitFor { shows(screen.getString(R.string.battery_optimization_on)) }
        assertTrue(shows(screen.getString(R.string.battery_optimization_on)))
        assertTrue(!screen.isFinishing)

        // exempted in the system's settings, then back on the screen
        shadowOf(screen.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(screen.packageName, true)
        // Pausing and resuming stands in for the user coming back from system settings; the screen
        // checks the exemption again on resume and finishes.
        controllers[screen]!!.pause().resume()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theActivityPermissionRowAsksForThePermission() {
        val settings = onTheRoadSettings("Black car")
        // Clicking the row has no effect other than the permission request checked below.
        fragment(settings).findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_health_permission))!!.performClick()
        idle()
        // The request must ask for ACTIVITY_RECOGNITION alone.
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), shadowOf(settings).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun thePowerSwitchSetsTheCarWhosePowerConnectedStartsItsTrip() {
        val settings = onTheRoadSettings("Green car")
        readyToStart()
        val fragment = fragment(settings)
        // The switch is found by the visible row title, because a switch widget has no preference
        // key.
        switchOf(fragment, settings.getString(pl.taltaza.motolog.R.string.enable_when_power_connected)).performClick()
        idle()
        // Turning the switch on writes the car's id into prefSlotP0.
        assertEquals(car.id, account.provider(PreferenceStore::class.java).get().prefSlotP0.get())
        // Turning it on also starts PowerMonitoringService, which must be the next started
        // service.
        waitFor { shadowOf(start.app).peekNextStartedService() != null }
        val power = shadowOf(start.app).nextStartedService
        assertEquals(PowerMonitoringService::class.java.name, power.component!!.className)
        // The battery reports charging before the service is created, so the service sees power
        // connected from its first check.
        shadowOf(start.app.getSystemService(BatteryManager::class.java)).setIsCharging(true)
        // The service is built from the intent the app sent, with flags 0 and start id 1, so it
        // runs the same start path as on a device.
        val service = Robolectric.buildService(PowerMonitoringService::class.java, power).create().startCommand(0, 1).get()
        // the power service's notification names the car
        val notifications = shadowOf(start.app.getSystemService(android.app.NotificationManager::class.java))
        // Reads the text of the notification with id 100002 and looks for the car's name in it.
        fun namesTheCar() = notifications.getNotification(100002)?.extras?.getCharSequence(android.app.Notification.EXTRA_TEXT)?.contains("Green car") == true
        waitFor { namesTheCar() }
        assertTrue(namesTheCar())
        // While the service runs, a power-connected broadcast must start a trip for this car.
        start.app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        assertEquals(car.id, startedTrip().getStringExtra("EXTRA_VEHICLE_ID"))
        // The service is destroyed by hand because Robolectric does not stop it when the test
        // ends.
        service.onDestroy()

        // the row itself opens the power screen, which tells what the start does
        fragment.findPreference<Preference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_power_connected))!!.performClick()
        // The power row opens its own screen, separate from the switch on the same row.
        val screen = next(settings, OnPowerConnectedActivity::class.java)
        waitFor { views(screen.window.decorView).filterIsInstance<TextView>().any { it.text == screen.getString(pl.taltaza.motolog.R.string.on_power_connected_note) } }
        assertTrue(views(screen.window.decorView).filterIsInstance<TextView>().any { it.text == screen.getString(pl.taltaza.motolog.R.string.on_power_connected_note) })
    }

    @Test
    fun theMovementSwitchSetsTheCarWhoseDetectedMovementStartsItsTrip() {
        val settings = onTheRoadSettings("Blue van")
        readyToStart()
        switchOf(fragment(settings), settings.getString(pl.taltaza.motolog.R.string.enable_on_vehicle_movement_detected)).performClick()
        idle()
        // The movement switch writes the car's id into prefSlotQ0, a different slot from the power
        // switch.
        assertEquals(car.id, account.provider(PreferenceStore::class.java).get().prefSlotQ0.get())
        waitFor { shadowOf(start.app).peekNextStartedService() != null }
        val movement = shadowOf(start.app).nextStartedService
        assertEquals(OnVehicleMovementDetectedService::class.java.name, movement.component!!.className)
        // The movement service must be running to receive the fence change reported below.
        val service = Robolectric.buildService(OnVehicleMovementDetectedService::class.java, movement).create().startCommand(0, 1).get()
        // the device's activity recognition reports driving: the vehicle fence fires
        Awareness.reportActivity(start.app, DetectedActivityFence.IN_VEHICLE)
        // The IN_VEHICLE report must start a trip for the selected car.
        assertEquals(car.id, startedTrip().getStringExtra("EXTRA_VEHICLE_ID"))
        service.onDestroy()
    }

    @Test
    fun theVehiclesTripSettingsRowOpensTheSettingsWhoseSwitchToggleOnATap() {
        val settings = onTheRoadSettings("Red car")
        val fragment = fragment(settings)
        // The demo switch is looked up by key only to read its title; the widget itself is found
        // by that title.
        val demo = fragment.findPreference<MotoSwitchPreference>(settings.getString(pl.taltaza.motolog.R.string.pref_key_on_the_road_demo_mode))!!
        // Called again after the click, because scrolling can rebind the row to another switch
        // view.
        fun switch() = switchOf(fragment, demo.title!!)
        switch().performClick()
        idle()
        // The click goes through to the presenter's fake trip start value, not just to the widget.
        assertTrue(fragment.tripSettingsPresenter.getFakeTripStart().blockingFirst())
        assertTrue(switch().isChecked)
    }

    @Test
    fun theTripModesRowAddsTwoNamedModesAndTheAutoModesRowAnAutoModeWithOneOfThem() {
        // a spinner set to the position it shows tells its listener nothing, as on a device (the auto mode form re-sets it)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // finally clears the property even when addModes fails, so later tests use the default
        // spinner behaviour.
        try { addModes() } finally { System.clearProperty("robolectric.useRealSpinnerSelection") }
    }

    private fun addModes() {
        val settings = onTheRoadSettings("Silver car")
        fun row(key: Int) = fragment(settings).findPreference<Preference>(settings.getString(key))!!
        row(pl.taltaza.motolog.R.string.pref_key_on_the_road_trip_modes).performClick()
        val list = next(settings, TripModeListActivity::class.java)
        // Each pass adds one mode and comes back to the list, which lists the new mode afterwards.
        for (name in listOf("Business", "Private")) {
            // The list's accept action opens an empty mode form.
            shadowOf(list).clickMenuItem(R.id.action_accept)
            val form = next(list, TripModeEditActivity::class.java)
            var field: EditText? = null
            // The name field may appear only after the form's content is set up, so it is polled
            // for.
            waitFor { field = form.findViewById(R.id.trip_mode_name_input); field != null }
            field!!.setText(name)
            idle()
            // The form's actionRefresh item is clicked, then the form is finished by hand. The
            // repository check below confirms both names were stored.
            shadowOf(form).clickMenuItem(R.id.actionRefresh)
            form.finish()
            // Restarting the list stands in for returning to it after the form closes.
            controllers[list]!!.start().resume()
            idle()
        }
        val modes = account.provider(TripModeRepository::class.java).get()
        // Takes one emission with a 2 s timeout; a timeout yields an empty list, so waitFor keeps
        // polling.
        fun stored() = modes.observeTripModes(car.id).take(1).timeout(2, TimeUnit.SECONDS).onErrorReturnItem(emptyList<TripMode>())
            .blockingFirst().map { it as TripMode }
        waitFor { stored().map { it.name }.containsAll(listOf("Business", "Private")) }
        // single() also fails if "Private" was saved twice.
        val private = stored().single { it.name == "Private" }
        list.finish()
        // Back on the settings screen, so its auto modes row can be clicked.
        controllers[settings]!!.start().resume()
        idle()

        row(pl.taltaza.motolog.R.string.pref_key_on_the_road_auto_modes).performClick()
        val autoModes = next(settings, TripAutoModeListActivity::class.java)
        shadowOf(autoModes).clickMenuItem(R.id.create_trip_auto_mode)
        val autoForm = next(autoModes, TripAutoModeEditActivity::class.java)
        val spinner = autoForm.findViewById<Spinner>(R.id.auto_mode_trip_mode_spinner)!!
        // The spinner fills asynchronously and needs both modes before one can be picked by name.
        waitFor { (spinner.adapter?.count ?: 0) >= 2 }
        val names = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        // The index comes from the adapter's own labels rather than from an assumed order.
        spinner.setSelection(names.indexOf("Private"))
        idle()
        // Clicking menu_refresh stores the auto mode.
        shadowOf(autoForm).clickMenuItem(R.id.menu_refresh)
        val autoRepository = account.provider(TripAutoModeRepository::class.java).get()
        fun autoStored() = autoRepository.observeByVehicle(car.id).take(1).timeout(2, TimeUnit.SECONDS).onErrorReturnItem(emptyList()).blockingFirst()
        waitFor { autoStored().isNotEmpty() }
        // The single stored auto mode must point to the "Private" mode created above.
        assertEquals(private.id, autoStored().single().tripModeId)
    }

    @Test
    fun anAdminLevelPickedOnTheRegionScreenSetsTheRegionsBorderCrossingUses() {
        // the borders module installed: its countries load at their lowest admin level
        shadowOf(start.app.packageManager).getInternalMutablePackageInfo(start.app.packageName).splitNames = arrayOf("borders")
        // The split name is set before the screens open, so the border manager sees the module
        // from the start.
        val settings = onTheRoadSettings("Yellow car")
        val borders = account.provider(BorderManager::class.java).get()
        // At the lowest admin level the only region key is ZZ.
        waitFor { borders.regions.value?.keys == setOf("ZZ") }
        fragment(settings).findPreference<Preference>(settings.getString(R.string.pref_key_on_the_road_regions))!!.performClick()
        val screen = next(settings, RegionAdminLevelActivity::class.java)
        // Finds the radio button whose text begins with "Level 4".
        fun level4() = views(screen.window.decorView).filterIsInstance<RadioButton>().firstOrNull { it.text.startsWith("Level 4") }
        waitFor { level4() != null }
        level4()!!.performClick()
        idle()
        // The pick is stored per country: regionAdminLevel maps ZZ to 4.
        assertEquals(4, account.provider(PreferenceStore::class.java).get().regionAdminLevel().get()["ZZ"])
        // The regions reload at level 4, replacing ZZ with ZZ-N and ZZ-S.
        waitFor { borders.regions.value?.keys == setOf("ZZ-N", "ZZ-S") }
        assertEquals(setOf("ZZ-N", "ZZ-S"), borders.regions.value?.keys)
    }
}
