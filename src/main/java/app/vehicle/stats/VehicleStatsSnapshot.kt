/*
 * Exposes a vehicle's stat items as an ItemsSource, together with a short fingerprint of what is
 * displayed.
 */
package app.vehicle.stats

import app.hash.fnv1a32Hash
import app.stats.ItemsSource
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class VehicleStatsSnapshot(val vehicle: Vehicle, val statList: List<SimpleStatItem>, val archived: Boolean) : ItemsSource {

    val statKeys = statList.map(SimpleStatItem::displaySettingsElemDef)

    /**
     * Joins the keys with ", " and then appends the archived flag and the vehicle type before
     * hashing. A change to any of these changes the hash.
     */
    val hash = "VehicleDetRec${statKeys.joinToString { it.toString() }}${archived}${vehicle.vehicleType}".fnv1a32Hash()

    override fun getItems(): List<Any> = statKeys

    /**
     * Returns the archived flag, not whether statKeys is empty.
     */
    override fun hasItems(): Boolean = this.archived
}
