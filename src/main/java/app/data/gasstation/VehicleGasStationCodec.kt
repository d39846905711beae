/*
 * Maps a legacy vehicle-station record to a nested store entry whose key groups the station under
 * its vehicle id by coordinates rounded to hundredths.
 */
package app.data.gasstation

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.gasstation.LegacyVehicleTorraTro

class VehicleGasStationCodec : NestedModelMapper() {

    override val path: String
        get() = throw NullPointerException()

    override fun getValue(model: Model) : Any {
        return (model as LegacyVehicleTorraTro).torraTro.toMap()
    }

    override fun getNestedMap(model: Model) : Map<*, *> {
        return (model as LegacyVehicleTorraTro).torraTro.toMap()
    }

    /**
     * Keys are built as prefix/vehicleId/latKey/lngKey/id, so the vehicle id is the fourth segment
     * from the end.
     */
    override fun collectChildren(model: Model, nodes: List<String>) : Unit {
        (model as LegacyVehicleTorraTro).vehicleId =
            nodes[nodes.size - 4] as String
    }

    val prefix: String = "vehicle_gas_station"

    override fun getKey(model: Model): String {
        model as LegacyVehicleTorraTro

        // Scales by 100 and rounds, so lat 52.2297 gives "5223" and -0.004 gives "0".
        val latKey = Math.round(model.torraTro.lat * 100.0).toString()
        val lngKey = Math.round(model.torraTro.lng * 100.0).toString()

        return PathJoiner.join(
            this.prefix, model.vehicleId, latKey,
            lngKey, model.torraTro.id
        )
    }
}
