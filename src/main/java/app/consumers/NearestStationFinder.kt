package app.consumers

import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import java.util.NoSuchElementException

/**
 * Finds the first station that lies within its configured range (50 when no range is set).
 */
class NearestStationFinder :
    io.reactivex.functions.BiFunction<List<LocationWithDistance>, Map<String, TorraTroProp>, LocationWithDistance> {

    /**
     * Returns the first match in list order, not a search over all entries. An empty list or no
     * match throws NoSuchElementException with an empty message.
     */
    override fun apply(
        t: List<LocationWithDistance>,
        u: Map<String, TorraTroProp>,
    ): LocationWithDistance =
        t.firstOrNull { station -> station.distance < (u[station.location.id]?.range ?: 50) }
            ?: throw NoSuchElementException("")
}
