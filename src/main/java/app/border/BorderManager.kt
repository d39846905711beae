package app.border

import io.reactivex.subjects.BehaviorSubject

/**
 * Region borders from the "borders" split module (BorderManagerImpl): the regions loaded so far,
 * keyed by iso id, and the lookup of the region a point lies in, so a trip's mileage can be split
 * by region.
 */
interface BorderManager {

    /** Empty until the module's assets have been loaded. */
    val regions: BehaviorSubject<Map<String, Region>>

    /** latLng is [longitude, latitude]; null when no region holds the point. */
    fun findRegionAt(regions: List<Region>, latLng: DoubleArray): Region?

    fun loadBorders(reload: Boolean)

    fun installBordersModule()

    /** Whether the borders module is installed (the settings' regions row). */
    val bordersEnabledRelay: BehaviorSubject<Boolean>
}
