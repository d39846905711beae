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

    // --- the region screen (RegionSelectionFragment): the countries whose admin level is picked

    /** Its "borders" layer tells whether the borders module is installed. */
    val mapSettings: MapSettings

    /** Whether the borders module is there, as the region screen last found it. */
    val bordersEnabledSubject: BehaviorSubject<Boolean>

    /** Set when the screen starts [loadBorders], so only one load runs. */
    var bordersLoadStarted: Boolean

    /** Every region of the borders module with its name (RegionLoadTask kind 0); run off the main thread. */
    fun loadBorders(): List<RegionMetaData>

    /** The loaded regions, each country with its regions by admin level, published on [regionsSubject]. */
    fun onBordersLoaded(regions: List<RegionMetaData>)

    fun onBordersLoadFailed(error: Throwable)

    /** Each country (its own region; null where the module has none) with its regions by admin level. */
    val regionsSubject: BehaviorSubject<Map<RegionMetaData?, Map<Int, List<RegionMetaData>>>>

    companion object {
        /** A JSON polygon as [ring][point][coordinate] arrays (RegionLoadTask reads the outlines with it). */
        fun parsePolygon(json: com.google.gson.JsonElement): Array<Array<DoubleArray>> = BorderManagerImpl.toPolygon(json)
    }
}
