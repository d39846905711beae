/*
 * Manages border regions delivered in an on-demand "borders" split module. It tracks whether that
 * module is installed, loads regions from assets in the background and finds the region that
 * contains a coordinate. startWork registers the install listener and subscribes to the general
 * and map preferences, which trigger refreshBorders, and stopWork unregisters the listener.
 * refreshBorders uses loadState so that a load runs once unless forced, and it resets loadState on
 * failure so that a later call retries. findBorderContaining first filters regions by bounding
 * box, then tests each polygon's first ring by ray casting.
 */
package pl.taltaza.motolog.app.border

import android.content.Context
import analytics.Analytics
import com.google.gson.reflect.TypeToken
import borders.BorderFile
import borders.BorderInstallStateListener
import borders.BorderLoadState
import borders.BorderRegion
import borders.BorderStrategy
import borders.BorderWork
import geo.CoordinateValidator
import prefs.RxPreferences
import oa.c0_2
import pb.i_2
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.bl.Holder
import prompt.PromptState
import qb.b_2
import qb.f_2
import s8.Gson
import s8.JsonElement
import w5.SplitInstallManagerFactory
import w5.SplitInstallRequest
import java.io.File
import java.io.InputStreamReader
import javax.inject.Inject

/**
 * [BorderManagerImpl] reads borders from assets.
 */
class BorderManagerImpl @Inject constructor(
        private val context: Context,
        private val rxPref: RxPreferences,
        private val gson: Gson,
        private val analytics: Analytics
) : Holder(), BorderStrategy {

  /**
   * The same manager is used to check installedModules, to start the module install and to report
   * install progress to the listener.
   */
  private val installManager = SplitInstallManagerFactory.create(context)
  private var loaded = false

  private var isoIdToNameMap = mapOf<String, Map<String, String>>()
  private var loadState: BorderLoadState = BorderLoadState.NOT_INITIALIZED
  private val bordersStream = b_2.b0(mapOf<String, BorderRegion>())
  private val localBordersStream = b_2<List<BorderRegion>>()
  private val matchedBordersStream = b_2<List<BorderRegion>>()
  private val bordersEnabledStream = b_2<Boolean>()
  private val promptStream = b_2.b0(PromptState(true, null, 0, R.string.tap_to_enable))
  private val installStateListener = BorderInstallStateListener(this)

  /**
   * The first enabled value reflects whether the "borders" module is already installed when the
   * object is created.
   */
  init {
    if (installManager.installedModules.contains("borders")) {
      bordersEnabledStream.a(true)
    } else {
      bordersEnabledStream.a(false)
    }
  }

  private val borderCache = f_2<BorderRegion>()

  override fun startWork() {
    installManager.registerListener(installStateListener)
    subscribeListeners()
  }

  override fun stopWork() {
    installManager.unregisterListener(installStateListener)
  }

  private fun subscribeListeners() {
    rxPref.generalPreference().asObservable()
            .s().d(scope()).c {
              // A load starts only when polygons are shown and loaded is false. refreshBorders
              // still skips the work if a load has already begun.
              if (it.showPolygons && !loaded) {
                refreshBorders(false)
              }
            }
    rxPref.mapPreference().asObservable()
            .s().d(scope()).c {
              // Every map preference change calls refreshBorders without forcing, so loadState
              // decides whether anything reloads.
              refreshBorders(false)
            }
  }

  /**
   * Returns first matched [BorderRegion].
   */
  fun findBorderContaining(borders: List<BorderRegion>, coordinate: DoubleArray) = borders.filter { border ->
    border.boundingBox.let {
      // Coordinates are [lng, lat] and the bounding box is [minLng, minLat, maxLng, maxLat].
      // Regions whose box excludes the point are dropped before the costlier polygon test.
      it[0] <= coordinate[0] && it[1] <= coordinate[1] && coordinate[0] <= it[2] && coordinate[1] <= it[3]
    }
  }.firstOrNull { region ->
    region.polygons.any { polygon ->
      val lat = coordinate[1]
      val lng = coordinate[0]
      CoordinateValidator.validate(lat, lng)
      // Only the polygon's first ring is tested, and it needs at least three points.
      val ring = polygon[0].copyOf()
      CoordinateValidator.validate(lat, lng)
      require(ring.size > 2) { "a polygon must have at least three points" }
      // The ring's own extent gives a quick rejection before edges are counted. The first point
      // replaces these start values.
      var minLat = Int.MAX_VALUE.toDouble()
      var minLng = Int.MAX_VALUE.toDouble()
      var maxLat = Int.MIN_VALUE.toDouble()
      var maxLng = Int.MIN_VALUE.toDouble()
      for (point in ring) {
        minLat = Math.min(minLat, point[1])
        minLng = Math.min(minLng, point[0])
        maxLat = Math.max(maxLat, point[1])
        maxLng = Math.max(maxLng, point[0])
      }
      CoordinateValidator.validate(lat, lng)
      if (minLat <= lat && lat <= maxLat && minLng <= lng && lng <= maxLng) {
        // Ray casting: an odd number of crossed edges means the point is inside
        var prevLat = ring[ring.size - 1][1]
        var prevLng = ring[ring.size - 1][0]
        // Example: for the ring (0,0),(1,0),(1,1),(0,1) in [lng, lat] order and the point (0.5,
        // 0.5), the two vertical edges are skipped, the bottom edge lies below the point and the
        // top edge lies above it, so crossings ends at 1.
        var crossings = 0
        for (point in ring) {
          val curLat = point[1]
          val curLng = point[0]
          run {
            // The ray runs toward increasing latitude. An edge whose two ends share a longitude is
            // parallel to the ray and is never counted.
            if (curLng == prevLng) return@run
            val lowerLat: Double
            if (curLat < prevLat) {
              // An edge that lies entirely at or below the point's latitude cannot meet a ray
              // going up.
              if (lat >= prevLat) return@run
              lowerLat = curLat
            } else {
              if (lat >= curLat) return@run
              lowerLat = prevLat
            }
            val latOffset: Double
            val lngOffset: Double
            if (curLng < prevLng) {
              // The longitude range is half-open, so a vertex shared by two edges counts for only
              // one of them.
              if (lng < curLng || lng >= prevLng) return@run
              // The whole edge lies above the point, so the ray crosses it.
              if (lat < lowerLat) {
                crossings++
                return@run
              }
              latOffset = lat - curLat
              lngOffset = lng - curLng
            } else {
              if (lng < prevLng || lng >= curLng) return@run
              if (lat < lowerLat) {
                crossings++
                return@run
              }
              latOffset = lat - prevLat
              lngOffset = lng - prevLng
            }
            // Otherwise the edge counts only if the point lies below the edge's line at the
            // point's longitude.
            if (latOffset < (prevLat - curLat) * (lngOffset / (prevLng - curLng))) {
              crossings++
            }
          }
          prevLat = curLat
          prevLng = curLng
        }
        crossings and 1 != 0
      } else {
        false
      }
    }
  }?.also {
    // If the matched region is not already last, matchedBordersStream gets the list with every
    // entry of that id removed and the region appended at the end. If it is already last, nothing
    // is emitted.
    val lastRegion = borders.lastOrNull()
    if (lastRegion?.id != it.id) {
      val moveToFirstPosition = listOf(it)
      val inRange = borders.filter { region ->
        region.id != it.id
      }
      matchedBordersStream.a(inRange + moveToFirstPosition)
    }
  }

  fun refreshBorders(forced: Boolean) {
    if (installManager.installedModules.contains("borders")) {
      // Setting INITIALIZING before the background work starts makes repeated calls during a load
      // do nothing.
      if (loadState == BorderLoadState.NOT_INITIALIZED || forced) {
        loadState = BorderLoadState.INITIALIZING

        // BorderWork performs the load for this manager, and the regions it produces go to
        // localBordersStream. On error, loadState goes back to NOT_INITIALIZED so that the next
        // call tries again, and the error is logged.
        c0_2.g(BorderWork(this))
                .p(i_2.c)
                .m({
                  localBordersStream.a(it)
                }, {
                  loadState = BorderLoadState.NOT_INITIALIZED
                  DarwinLoggingTree.v(it)
                })
      }
      bordersEnabledStream.a(true)
    } else {
      bordersEnabledStream.a(false)
    }
  }

  fun loadIsoIdToNameMap(): Map<String, Map<String, String>> {
    val isoIdToNameMapFileName = "isoIdToLocalizationMap.json"
    // Reads borderMap/isoIdToLocalizationMap.json from assets in full, and use closes the reader
    // even if reading fails.
    val json = InputStreamReader(context.assets.open(
            File("borderMap", isoIdToNameMapFileName).path
    )).use { reader ->
      reader.readText()
    }
    // The anonymous TypeToken keeps the nested Map<String, Map<String, String>> type so that Gson
    // can build it.
    val typeToken = object : TypeToken<Map<String, Map<String, String>>>() {}
    return gson.fromJson(json, typeToken.type)
  }

  /**
   * Border file names consist of three parts separated by "+";
   * the third part ends with the file extension.
   */
  fun listBorderFiles() =
    context.assets.list("border")?.map { fileName ->
      File("border", fileName).run {
        // Example: "abc+3+7.json" gives isoCode "abc", minSdk 3 and maxSdk "7". A name with fewer
        // than three parts, or a non-numeric second part, yields null and is removed by
        // filterNotNull, and a null asset listing gives an empty list.
        val fields = name.split("+")
        var bd: BorderFile? = null
        val isoCode = fields.getOrNull(0)
        val minSdk = fields.getOrNull(1)?.toIntOrNull()
        val maxSdk = fields.getOrNull(2)?.split(".")?.getOrNull(0)


        if (isoCode != null && minSdk != null && maxSdk != null) {
          bd = BorderFile(
                  this.path,
                  minSdk, isoCode, maxSdk
          )
        }
        bd
      }
    }?.filterNotNull() ?: listOf()

  fun requestBorderModule() {
    // Requests the "borders" module. The install session id is reported when the request succeeds,
    // and a failure is logged.
    installManager.startInstall(
            SplitInstallRequest.newBuilder().addModule("borders").build()
    ).b { inSessionId ->
      reportToAcra("inSessionId: $inSessionId")
    }.h {
      DarwinLoggingTree.e(it, "Something has happened installing the borders module.")
    }
  }

  companion object {
    const val DEFAULT_INDEX = 0

    /**
     * Expects a JSON array of rings, each ring an array of points and each point an array of
     * numbers. findBorderContaining reads index 0 of a point as longitude and index 1 as latitude.
     */
    fun parsePolygon(json: JsonElement): Array<Array<DoubleArray>> =
      json.asJsonArray.map { ring ->
        ring.asJsonArray.map { point ->
          point.asJsonArray.map { it.asDouble }.toDoubleArray()
        }.toTypedArray()
      }.toTypedArray()
  }
}
