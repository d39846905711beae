/*
 * Picks the first location in list order whose distance is below its prop's range, or below 100.0
 * when there is no prop or range. Throws NoSuchElementException when none qualifies.
 */
package torratro

import app.consumers.LocationWithDistance

import java.util.NoSuchElementException

import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

import io.reactivex.functions.BiFunction

class FirstInRangeSelector : BiFunction<List<LocationWithDistance>, Map<String, TorraTroProp>, LocationWithDistance> {

    override fun apply(locations: List<LocationWithDistance>, props: Map<String, TorraTroProp>) = locations.firstOrNull {
        it.distance < (props[it.location.id]?.range?.toDouble() ?: 100.0)
    } ?: throw NoSuchElementException("")

}
