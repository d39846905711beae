/*
 * Implements many one-argument actions in a single class, chosen by kind, all working against the
 * host ActionHandler. They include building a vehicle's Bluetooth device list, formatting second
 * counts as time spans, emitting values into the host's relays, comparing a vehicle id with the
 * stored P0 or Q0 slot, reading trip modes, and parsing text. The argument is cast to whatever
 * type each kind expects, so a wrong type throws ClassCastException. Kinds that only emit to a
 * relay return Unit, and unlisted kinds emit an empty optional.
 */
package app.ontheroad.settings

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import app.checks.PermissionChecker2
import app.devices.VehicleDeviceFunction
import app.fuel.UnitFormatter
import app.lambda.ActionLambda
import app.stats.SwitchFunction
import app.tripmode.TripModeDetail
import app.ui.list.TripItem
import optional.OptionalValue
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Locale

class VehicleTask(
    @JvmField val host: ActionHandler,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0  -> { val vehicle = value as Vehicle
                    // When permission is granted and Bluetooth is available, bonded devices pass
                    // the SwitchFunction(10) filter, are mapped through VehicleDeviceFunction for
                    // this vehicle, and are sorted by DeviceItemComparator. A disabled adapter
                    // yields a single Empty item, and a null bondedDevices set yields an empty
                    // list.
                    val itemsFromBt: List<Any?> = if ((host.bluetoothPermissionChecker as PermissionChecker2).hasPermission()
                        && host.bluetooth.isAvailable()) {
                        val adapter = host.bluetooth.adapter as BluetoothAdapter
                        if (!adapter.isEnabled) listOf(Empty())
                        else adapter.bondedDevices
                            ?.iterator()
                            ?.asSequence()
                            ?.filter(SwitchFunction(10) as (BluetoothDevice) -> Boolean)
                            ?.map(VehicleDeviceFunction(vehicle, 6) as (BluetoothDevice) -> Any?)
                            ?.sortedWith(DeviceItemComparator() as Comparator<Any?>)
                            ?.toList()
                            ?: emptyList()
                    }
                    else listOf(TripItem("Bluetooth not available"))
                    val unassigned = listOf(
                        TripItem(host.context.getString(R.string.action_unpair_obd2))
                    )
                    // The unpair entry is always appended last, so the list has at least one item
                    // even when no device is found.
                    itemsFromBt + unassigned }
            1  -> { val seconds = value as Int
                    val context = host.context
                    // Zero shows the never text. Any other value is shown as the span from now to
                    // now plus that many seconds; for example, 90 spans 90000 ms. The 1000L factor
                    // makes the multiply Long, so large counts do not overflow Int.
                    if (seconds == 0) context.getString(R.string.never)
                    else {
                        val currentTimeMillis = System.currentTimeMillis()
                        UnitFormatter.labels.formatTimeSpan(
                            currentTimeMillis,
                            seconds * 1000L + currentTimeMillis,
                            context)
                    } }
            2  -> { host.selectedVehicleRelay.d(value as Vehicle?); Unit }
            3  -> { host.vehicleRelay.d(value as Vehicle?); Unit }
            // True only when this vehicle's id equals the value stored in the Q0 slot; kind 7 does
            // the same check against P0.
            4  -> (value as Vehicle).id == host.preferenceStore.getPrefSlotQ0().get()
            5  -> (value as Vehicle).let { host.tripModeRepo.observeForVehicle(it.id) }
            // The entry with id DEFAULT_TRIP_MODE_ID gets the localised default label instead of
            // its own name. The names are then joined with a comma and a space; for example, the
            // default mode and Highway give the default label followed by ", Highway".
            6  -> (value as List<TripMode>)
                      .mapTo(ArrayList<String?>()) { if (it.id == "DEFAULT_TRIP_MODE_ID")
                                 host.context.getString(R.string.begin_button_menu_default_trip_mode)
                            else it.name
                           }
                      .let { UnitFormatter.labels.join(", ", it) }
            7  -> (value as Vehicle).id == host.preferenceStore.getPrefSlotP0().get()
            8  -> { host.unselectRelay.d(value as Vehicle?); Unit }
            9  -> (value as String).let { host.parser.parse(it) }
            10 -> { host.vehicleOptionalRelay.d(OptionalValue(value as Vehicle?)); Unit }
            // Unlike kind 1, -1 means never and 0 shows a zero-seconds text. Kind 14 repeats this
            // mapping exactly.
            11 -> { val seconds = value as Int
                    val context = host.context
                    when (seconds) {
                        -1 -> context.getString(R.string.never)
                        0 -> context.getString(R.string.time_0secs)
                        else -> {
                            val currentTimeMillis = System.currentTimeMillis()
                            UnitFormatter.labels.formatTimeSpan(
                                currentTimeMillis,
                                seconds * 1000L + currentTimeMillis,
                                context)
                        }
                    } }
            // Hands the vehicle's trip mode stream to A along with a CallbackAdapter2 of kind 10,
            // whose apply calls ActionLambda(11, host, vehicle) and casts each result to
            // TripModeDetail.
            12 -> (value as Vehicle).let { vehicle ->
                      host.tripModeRepo.streamForVehicle(vehicle.id)
                          .A(CallbackAdapter2(ActionLambda(11, host, vehicle), 10))
                  }
            // Locale.US fixes the format pattern, so the result is the distance caption, a colon,
            // a space and the label.
            13 -> (value as TripModeDetail).let { String.format(Locale.US,
                                            "%s: %s",
                                            host.context.getString(R.string.changelog_format_distance),
                                            it.label) }
            14 -> { val seconds = value as Int
                    val context = host.context
                    when (seconds) {
                        -1 -> context.getString(R.string.never)
                        0 -> context.getString(R.string.time_0secs)
                        else -> {
                            val currentTimeMillis = System.currentTimeMillis()
                            UnitFormatter.labels.formatTimeSpan(
                                currentTimeMillis,
                                seconds * 1000L + currentTimeMillis,
                                context)
                        }
                    } }
            // There are no special cases here, so 0 and -1 go straight to formatTimeSpan.
            15 -> (value as Int).let { UnitFormatter.labels.formatTimeSpan(System.currentTimeMillis(),
                                              System.currentTimeMillis()+it*1000L,
                                              host.context) }
            16 -> (value as Vehicle).let { host.preferenceStore.getAutoStartOnBtPref(it.id)
                                               .observable
                                               .O(Q4.a_2.BUFFER) }
            // The argument is cast to Long but never used; the cast still throws if the value is
            // not a Long. The result only reports whether the adapter is enabled.
            17 -> { value as Long
                    (host.bluetooth.adapter as BluetoothAdapter).isEnabled }
            // Emits a fresh Any into refreshRelay, so the value carries no data and only the
            // emission matters.
            18 -> { host.refreshRelay.d(Any()); Unit }
            else -> { host.vehicleOptionalRelay.d(OptionalValue.EMPTY); Unit }
        }
    }
}
