/*
 * Function object whose mode picks a conversion tied to one vehicle. Modes 0, 1 and 3 build
 * currency-rate lists from rate items, bill details or fills, and mode 2 keeps foreign-currency
 * fills. The other modes test an id against the vehicle's, pair the vehicle with an input, or turn
 * a Bluetooth device into a selectable row. Each mode casts its input to the type it expects, so a
 * wrong input throws ClassCastException.
 */
package app.ui

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import app.bill3.BillDetail
import app.changelog.SelectorComparator
import app.fuel2.CurrencyItem
import app.ontheroad.settings.SelectableItem
import app.selectors.SortKeySelector
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleTransformer(
        val vehicle: Vehicle,
        val mode: Int
) : (Any) -> Any {
    override fun invoke(item: Any): Any {
        return when (mode) {
            // vehicle currency first, then the latest rate per currency, then every known currency
            0 -> {
                val items = item as List<CurrencyItem>
                // The vehicle's own currency always leads, with rate 1.0.
                val defIsoCodes = listOf(CurrencyItem(vehicle.currencyIsoSymbol, 1.0))
                // Sorting before toMap decides which rate survives a repeated iso code, because
                // the map keeps the last value. For example, USD 3.9 then USD 4.1 leaves 4.1. The
                // survivors are then re-sorted.
                val latestIsoCodes = items
                        .sortedWith(CurrencyItemComparator())
                        .map { it.isoCode to it }
                        .toMap()
                        .values
                        .sortedWith(CurrencyListComparator())
                // Each constant code gets rate 1.0, and passing through toMap drops repeated
                // codes.
                val constIsoCodes = FuelUnitConstants.currencyIsoCodes
                        .map { it to 1.0 }
                        .toMap()
                        .map { CurrencyItem(it.key, it.value) }
                defIsoCodes + latestIsoCodes + constIsoCodes
            }

            // rates of bill items paid in a currency other than the vehicle's
            1 -> {
                val items = item as List<BillDetail>

                // Each bill contributes its foreign-currency items, each carrying the bill's date
                // with its rate; an empty input gives an empty list.
                val billIsoCodes = items
                        .flatMap { detail ->
                            detail.bill.billItems.filter {
                                it.currencyIsoSymbol != vehicle.currencyIsoSymbol
                            }
                                    .map { detail.bill.date to it }
                        }
                        .map { CurrencyItem(it.second.currencyIsoSymbol, it.second.currencyRate, it.first) }

                billIsoCodes
            }

            // fills paid in a currency other than the vehicle's
            2 -> (item as List<Fill>)
                    .filter { it.currencyIsoSymbol != vehicle.currencyIsoSymbol }
                    .sortedWith(SelectorComparator(arrayOf<(Any?) -> Any?>(SortKeySelector(23), SortKeySelector(24)), 0))

            // Like mode 0, but the rates come from fills. After toMap, a currency seen in several
            // fills keeps the rate of the last one, so EUR 4.2 then EUR 4.3 gives 4.3.
            3 -> {
                val defIsoCodes = arrayListOf(CurrencyItem(vehicle.currencyIsoSymbol, 1.0))
                val fillIsoCodes = (v5.A_2.L(item as List<Fill>) as Iterable<Fill>)
                        .map { it.currencyIsoSymbol to it.currencyRate }
                        .toMap()
                        .map { CurrencyItem(it.key, it.value) }
                val constIsoCodes = FuelUnitConstants.currencyIsoCodes
                        .map { it to 1.0 }
                        .toMap()
                        .map { CurrencyItem(it.key, it.value) }
                defIsoCodes + fillIsoCodes + constIsoCodes
            }

            // True when the given id differs from this vehicle's id.
            4 -> (item as String) != vehicle.id
            // Mode 5 and every mode above 6 pair the vehicle with the input, as a Permission or a
            // TripReportDef.
            5 -> Pair(vehicle, item as Permission)

            // bluetooth device to a selectable row with an icon for its class
            6 -> {
                val device = item as BluetoothDevice
                // Unlisted classes fall back to the else icon. Headset and headphones share one
                // icon, as do loudspeaker and portable audio.
                val icon = when (device.bluetoothClass.deviceClass) {
                    BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> 2131231100
                    BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> 2131231101
                    BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> 2131231137
                    BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> 2131231198
                    BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> 2131231100
                    BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO -> 2131231198
                    BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> 2131231006
                    else -> 2131230984
                }
                // Checked only if the vehicle stores this address and that entry reports bonded; a
                // missing entry gives false. A null device name becomes an empty string.
                val isChecked = vehicle.btDevices[device.address]?.isBonded() ?: false
                SelectableItem(device.name ?: "", device.address, isChecked, icon)
            }

            else -> Pair(vehicle, item as TripReportDef)
        }
    }
}
