/*
 * Merges a LatLng fix (first argument) and a Vehicle (second) into a Pair of a new station and the
 * vehicle id. The new station has a random UUID, the stored name and desc, and gas set from the
 * secure flag.
 */
package app.consumers

import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.UUID

class TorraTroCombiner(private val name: String, private val desc: String, private val secure: Boolean, private val kind: Int) : BiFunction<Any, Any, Any>, Any() {
    override fun apply(t1: Any, t2: Any): Any {
        val vehicle = t2 as Vehicle
        val lng = t1 as LatLng
        val torraTro = TorraTro(UUID.randomUUID().toString(), lng.latitude, lng.longitude, name, desc)
        torraTro.gas = secure
        return Pair(torraTro, vehicle.id)
    }

    override fun toString(): String {
        return when (kind) {
            1 -> StringBuilder("http").append(if (secure) "s" else "").append("://").append(name).toString()
            else -> super.toString()
        }
    }
}
