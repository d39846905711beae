/*
 * Tracks whether the "borders" on-demand module is installed and, when it is, loads region names
 * and outlines off the main thread into Rx subjects that other code observes. Loads start from
 * loadBorders, which runs after a successful install request and on foreground when the stored
 * install session id or admin level preference changes; a load state guarded by the instance lock
 * keeps a second load from starting unless a reload is asked for. findRegionAt finds which loaded
 * region holds a point, using a bounding box filter and then an even-odd ray cast, and moves that
 * region to the front of the selected list.
 */
package app.border

import android.content.Context
import app.analytics2.FirebaseAnalyticsTracker
import app.fuel.PreferenceStore
import app.stats.LifecycleSubscriber
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.overview.TripDataRegionConfigItem
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.app.R
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject

class BorderManagerImpl @Inject constructor(
    val context: Context,
    rxPref: PreferenceStore,
    private val gson: Gson,
    val analytics: FirebaseAnalyticsTracker
) : LifecycleSubscriber(), BorderManager {

    val rxPrefs = rxPref
    private val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(context)
    private var isoIdToName: Map<String, String> = mapOf()
    /**
     * Moves from NOT_INITIALIZED to INITIALIZING to INITIALIZED, and back to NOT_INITIALIZED when
     * either background load fails, so the next loadBorders call starts again.
     */
    private var loadState = InitState.NOT_INITIALIZED

    private var initialized = false

    /**
     * Keyed by isoId and starts as an empty map, so subscribers get a value before any load
     * finishes.
     */
    override val regions = BehaviorSubject.createDefault(mapOf<String, Region>())
    private val selectedRegionRelay = BehaviorSubject.create<String>()
    /**
     * The loaded regions in order, with the region last found by findRegionAt moved to the front.
     */
    private val selectedRegionsRelay = BehaviorSubject.create<List<Region>>()
    override val bordersEnabledRelay = BehaviorSubject.create<Boolean>()

    val progressRelay = BehaviorSubject.createDefault(TripDataRegionConfigItem(true, null, 0, R.string.install_module))
    /**
     * Kept in a field so the same instance is passed to registerListener and unregisterListener.
     */
    private val installListener = SplitInstallStateUpdatedListener { InstallStateHandler(this).onStateChanged(it) }

    val eventSubject = PublishSubject.create<Any>()

    /** The region names once read (RegionLoadTask kind 0). */
    val regionNamesRelay = BehaviorSubject.create<Map<String, String>>()

    /** The admin level of each country the loaded regions were picked by (RegionLoadTask kind 1). */
    var loadedAdminLevels: Map<String, Any?> = mapOf()

    override val mapSettings = object : MapSettings {
        // Read from the install manager on each access, so it reflects a new install without a
        // reload.
        override val visibleLayers: Set<String> get() = splitInstallManager.installedModules
    }
    override val bordersEnabledSubject: BehaviorSubject<Boolean> get() = bordersEnabledRelay
    override var bordersLoadStarted = false
    override val regionsSubject = BehaviorSubject.create<Map<RegionMetaData?, Map<Int, List<RegionMetaData>>>>()

    @Suppress("UNCHECKED_CAST")
    override fun loadBorders(): List<RegionMetaData> = RegionLoadTask(this, 0).call() as List<RegionMetaData>

    override fun onBordersLoaded(regions: List<RegionMetaData>) {
        // Example: entries with country "XX" and isoIds "XX" (admin 2) and "XX-A" (admin 4) become
        // key XX entry with {2: [XX], 4: [XX-A]}; a country with no entry whose isoId equals its
        // code gets a null key.
        regionsSubject.onNext(regions.groupBy { it.regionAsset.countryCode }.entries.associate { (country, ofCountry) ->
            ofCountry.firstOrNull { it.regionAsset.isoId == country } to ofCountry.groupBy { it.regionAsset.adminLevel }
        })
    }

    override fun onBordersLoadFailed(error: Throwable) {
        // The next time the region screen shows, it loads again.
        bordersLoadStarted = false
    }

    init {
        // Gives subscribers an enabled value at construction, before any load.
        if (splitInstallManager.installedModules.contains("borders")) {
            bordersEnabledRelay.onNext(true)
        } else {
            bordersEnabledRelay.onNext(false)
        }
    }

    override fun onForeground() {
        splitInstallManager.registerListener(installListener)
        // distinctUntilChanged drops repeated values; a new session id loads only if nothing is
        // loaded yet, while a new admin level forces a reload because the chosen regions depend on
        // it.
        rxPrefs.moduleInstallationSessionId.asObservable().distinctUntilChanged().`as`(createObservable<Int>()).subscribe {
            loadBorders(false)
        }
        rxPrefs.regionAdminLevelPref.asObservable().distinctUntilChanged().`as`(createObservable<Map<String, Int>>()).subscribe {
            loadBorders(true)
        }
    }

    override fun onBackground() {
        splitInstallManager.unregisterListener(installListener)
    }

    override fun findRegionAt(regions: List<Region>, latLng: DoubleArray): Region? {
        // latLng is [longitude, latitude] and bbox is [minLon, minLat, maxLon, maxLat]; the cheap
        // box test runs first, and the first region whose polygons contain the point wins.
        val selectedRegion = regions.filter { b ->
            b.bbox[0] <= latLng[0] &&
                    b.bbox[1] <= latLng[1] &&
                    latLng[0] <= b.bbox[2] &&
                    latLng[1] <= b.bbox[3]
        }.firstOrNull { r ->
            r.multiPolygon.any { polygon ->
                polygonContains(latLng[1], latLng[0], polygon)
            }
        }
        if (selectedRegion != null) {
            val lastSelected = regions.firstOrNull()
            // Publishes only when the hit region is not already first: for [A, B, C] and a point
            // in C it emits [C, A, B].
            if (lastSelected?.isoId != selectedRegion.isoId) {
                val newSelection = listOf(selectedRegion)
                val existing = regions.filter { it.isoId != selectedRegion.isoId }
                val selection = newSelection + existing
                synchronized(this) { selectedRegionsRelay.onNext(selection) }
            }
        }
        return selectedRegion
    }

    // Only the outer ring of the polygon is checked; points are [longitude, latitude].
    private fun polygonContains(latitude: Double, longitude: Double, polygonPoints: Array<Array<DoubleArray>>): Boolean {
        // An empty polygon array throws here, and later rings are not checked.
        return ringContains(latitude, longitude, *polygonPoints[0])
    }

    // Even-odd ray casting, limited to the ring's bounding box.
    private fun ringContains(latitude: Double, longitude: Double, vararg polygonPoints: DoubleArray): Boolean {
        if (polygonPoints.size <= 2) {
            throw IllegalArgumentException("a polygon must have at least three points")
        }
        // Int bounds as doubles are wide enough to start the min and max for degree values.
        var minLat = Int.MAX_VALUE.toDouble()
        var minLon = minLat
        var maxLat = Int.MIN_VALUE.toDouble()
        var maxLon = maxLat
        for (point in polygonPoints) {
            minLat = Math.min(minLat, point[1])
            minLon = Math.min(minLon, point[0])
            maxLat = Math.max(maxLat, point[1])
            maxLon = Math.max(maxLon, point[0])
        }
        // A point outside the ring's box returns false without walking the edges.
        if (minLat <= latitude && latitude <= maxLat && minLon <= longitude && longitude <= maxLon) {
            // Starting from the last point makes the first edge the one that closes the ring.
            var prevLat = polygonPoints[polygonPoints.size - 1][1]
            var prevLon = polygonPoints[polygonPoints.size - 1][0]
            var hits = 0
            for (point in polygonPoints) {
                val lat = point[1]
                val lon = point[0]
                // Edges of constant longitude run parallel to the northward ray and cannot cross
                // it, so they are skipped; this also skips a closing edge of zero length.
                if (lon != prevLon && crossesEdge(latitude, longitude, lat, lon, prevLat, prevLon)) {
                    hits++
                }
                prevLat = lat
                prevLon = lon
            }
            // An odd number of crossings means the point is inside.
            return (hits and 1) != 0
        }
        return false
    }

    private fun crossesEdge(
        latitude: Double,
        longitude: Double,
        lat: Double,
        lon: Double,
        prevLat: Double,
        prevLon: Double
    ): Boolean {
        val lowerLat: Double
        if (lat < prevLat) {
            // The edge must reach above the point's latitude, or the northward ray cannot meet it.
            if (latitude >= prevLat) return false
            lowerLat = lat
        } else {
            if (latitude >= lat) return false
            lowerLat = prevLat
        }
        val dLat: Double
        val dLon: Double
        if (lon < prevLon) {
            // The longitude range is half-open, so a vertex shared by two edges is counted once.
            if (longitude < lon || longitude >= prevLon) return false
            // An edge wholly north of the point is crossed without the slope test.
            if (latitude < lowerLat) return true
            dLat = latitude - lat
            dLon = longitude - lon
        } else {
            if (longitude < prevLon || longitude >= lon) return false
            if (latitude < lowerLat) return true
            dLat = latitude - prevLat
            dLon = longitude - prevLon
        }
        // Compares the point with the edge's latitude at its longitude: edge (0,0)-(2,2) and point
        // lon 1, lat 0.5 give 0.5 < (0-2)*(1/(0-2)) = 1, a crossing.
        return dLat < (prevLat - lat) * (dLon / (prevLon - lon))
    }

    fun loadIsoIdToNameMap(): Map<String, String> =
        InputStreamReader(context.assets.open(File("borderMap", "isoIdToLocalizationMap.json").path)).use { reader ->
            val json = reader.readText()
            val typeToken = object : TypeToken<Map<String, String>>() {}
            // A null parse result throws here, which loadBorders handles as a failed load.
            gson.fromJson<Map<String, String>>(json, typeToken.type)!!
        }

    @Throws(IOException::class)
    fun listRegionAssets(): List<RegionAsset> {
        // A name such as "XX+4+XX-A.json" becomes RegionAsset("border/XX+4+XX-A.json", "XX", 4,
        // "XX-A"); names lacking any of the three parts are skipped, and a null listing gives an
        // empty list.
        return context.assets.list("border")?.mapNotNull {
            File("border", it).let { file ->
                val parts = file.name.split("+")
                val countryCode = parts.getOrNull(0)
                val admin = parts.getOrNull(1)?.toIntOrNull()
                val isoId = parts.getOrNull(2)
                    ?.split(".")
                    ?.getOrNull(0)
                if (countryCode != null && admin != null && isoId != null) {
                    RegionAsset(file.path, countryCode, admin, isoId)
                } else {
                    null
                }
            }
        } ?: listOf()
    }

    @Synchronized
    override fun loadBorders(reload: Boolean) {
        loadState.toString()
        if (splitInstallManager.installedModules.contains("borders")) {
            // While a load is INITIALIZING, a call without reload starts nothing.
            if (loadState == InitState.NOT_INITIALIZED || reload) {
                loadState = InitState.INITIALIZING
                // The name map and the regions load in parallel on the io scheduler; only the
                // region load sets INITIALIZED.
                Maybe.fromCallable { loadIsoIdToNameMap() }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ names -> synchronized(this) { isoIdToName = names } }, { synchronized(this) { loadState = InitState.NOT_INITIALIZED } })
                // The outlines of the regions at each country's chosen admin level (RegionLoadTask kind 1): the
                // regions border crossing looks a trip's points up in.
                @Suppress("UNCHECKED_CAST")
                Maybe.fromCallable { RegionLoadTask(this, 1).call() as List<Region> }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ loaded ->
                        synchronized(this) {
                            selectedRegionsRelay.onNext(loaded)
                            regions.onNext(loaded.associateBy { it.isoId })
                            loadState = InitState.INITIALIZED
                        }
                    }, { synchronized(this) { loadState = InitState.NOT_INITIALIZED } })
            }
            // Emitted on every call, even when no load starts.
            bordersEnabledRelay.onNext(true)
        } else {
            bordersEnabledRelay.onNext(false)
        }
    }

    override fun installBordersModule() {
        // The success listener receives the install session id.
        splitInstallManager.startInstall(
            SplitInstallRequest.newBuilder().addModule("borders").build()
        ).addOnSuccessListener {
            // Stores the session so later install state events are matched to it. The reload
            // covers a module that is already present.
            rxPrefs.moduleInstallationSessionId.set(it)
            loadBorders(true)
        }.addOnFailureListener {
            // A failed install request reports the borders as disabled.
            bordersEnabledRelay.onNext(false)
        }
    }


    companion object {
        val DEFAULT_FLAG = 0

        // Converts a JSON polygon into [ring][point][coordinate] arrays.
        @JvmStatic
        fun toPolygon(json: JsonElement): Array<Array<DoubleArray>> =
            json.asJsonArray.map { ring ->
                ring.asJsonArray.map { point ->
                    point.asJsonArray.map { it.asDouble }.toDoubleArray()
                }.toTypedArray()
            }.toTypedArray()
    }
}
