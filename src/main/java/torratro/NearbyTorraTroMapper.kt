/*
 * Pairs stored location rows with their straight-line distance in metres from a fixed origin.
 * invoke drops deleted rows, copies each remaining row into a TorraTro, measures it and sorts
 * nearest first. measure does the same measuring for built items, but keeps their order and
 * filters nothing.
 */
package torratro

import app.consumers.LocationWithDistance
import app.ui.gasstation.GasStationItem

import android.location.Location

import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom
import pl.taltaza.motolog.common.model.gasstation.TorraTro

class NearbyTorraTroMapper(val originLat: Double, val originLng: Double) : (List<VehicleTorraTroRoom>) -> List<LocationWithDistance> {

    override fun invoke(vehicleTorraTroRoomList: List<VehicleTorraTroRoom>): List<LocationWithDistance> =
        vehicleTorraTroRoomList
            .filter { !it.deleted }
            .map { room ->
                val torraTro = TorraTro(
                    room.id,
                    room.lat,
                    room.lng,
                    room.name,
                    room.desc,
                    room.gas
                )
                // distanceBetween writes the distance into results[0]. One slot is enough because
                // bearings, which go into later slots, are not read.
                val results = FloatArray(1)
                Location.distanceBetween(originLat, originLng, room.lat, room.lng, results)
                LocationWithDistance(
                    torraTro,
                    results[0].toDouble()
                )
            }
            .sortedBy { it.distance }

    /** The listed stations with their distance from the origin (the fill form's station list). */
    fun measure(items: List<GasStationItem>): List<LocationWithDistance> = items.map { item ->
        val results = FloatArray(1)
        Location.distanceBetween(originLat, originLng, item.torraTro.lat, item.torraTro.lng, results)
        LocationWithDistance(item.torraTro, results[0].toDouble())
    }
}
