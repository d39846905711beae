/*
 * Applies one of four operations, chosen by kind, against the list given at construction: building
 * gas station items, checking for bonded Bluetooth devices, testing whether a fill's mileage falls
 * in a range, or dropping statistics items.
 */
package app.fuel2

import android.bluetooth.BluetoothDevice
import app.stats.FillEntryData
import app.ui.gasstation.GasStationItem
import app.vehicle.list.SimpleStatItem

import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ListFilter(@JvmField val items: List<*>?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as Array<*>
            p1
                    .map { it as TorraTro }
                    .filter { it.id.isNotEmpty() && it.gas }
                    .map { location: TorraTro -> GasStationItem("", location, items!!.firstOrNull { (it as TorraTroProp).id == location.id } as TorraTroProp?) }
        }
        1 -> {
            p1 as Vehicle
            // True when any listed device's address maps to a bonded entry among the vehicle's
            // devices; an address the vehicle does not know counts as false.
            items!!.any { p1.btDevices[(it as BluetoothDevice).address]?.isBonded ?: false }
        }
        2 -> {
            p1 as Fill
            (items!!.first() as FillEntryData).mileage >= p1.mileage && p1.mileage >= (items.last() as FillEntryData).mileage && !p1.isDraft
        }
        else -> {
            val hideStatistics = p1 as Boolean
            // When statistics are hidden, only items whose definition is
            // visibleWhenStatisticsHidden remain.
            if (hideStatistics) items!!.filter { (it as SimpleStatItem<*, *>).elemDef.visibleWhenStatisticsHidden } else items!!
        }
    }
}
