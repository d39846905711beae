/*
 * Zip function that keeps the Location and discards both Long ticks.
 */
package app.location2

import android.location.Location
import io.reactivex.functions.Function3

class LocationCombiner : Function3<Location, Long, Long, Location> {

    override fun apply(t1: Location, t2: Long, t3: Long): Location = t1

}
