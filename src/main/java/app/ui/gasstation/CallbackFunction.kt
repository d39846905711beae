/*
 * Wraps a no-argument callback as a one-argument function whose behaviour depends on type.
 */
package app.ui.gasstation

import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom
import pl.taltaza.motolog.common.model.gasstation.TorraTro

internal class CallbackFunction(private val type: Int, private val callback: () -> Any?) : (Any?) -> Any? {

    override fun invoke(any: Any?): Any? {
        when (type) {
            1 -> {
                // Rows [deleted A, live B] give B's fields, for example. An empty or all-deleted
                // list falls back to callback(), whose result must then be a TorraTro or null.
                return (any as List<VehicleTorraTroRoom>).firstOrNull { !it.deleted }?.let {
                    TorraTro(it.id, it.lat, it.lng, it.name, it.desc, it.gas)
                } ?: callback() as TorraTro?
            }
            else -> callback()
        }
        return Unit
    }
}
