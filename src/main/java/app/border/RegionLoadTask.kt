/*
 * Runs one of two region-loading jobs for a BorderManagerImpl, chosen by type. Type 0 lists the
 * region assets and pairs each one with a display name from the cached or freshly loaded
 * iso-id-to-name map. Any other type keeps one admin level per country, reads each kept region's
 * GeoJSON asset, and builds Region objects with polygons and a bounding box. The admin-level map
 * it used is then stored on the owner.
 */
package app.border

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable
import kotlin.math.max
import kotlin.math.min

class RegionLoadTask(
  val owner: BorderManagerImpl,
  val type: Int
) : Callable<Any?> {

  override fun call(): Any? {
    return when (type) {
      0 -> {
        val startMs = System.currentTimeMillis()
        val cachedNames = owner.regionNamesRelay.value as Map<String, Any?>?
        // An empty cache is treated like a missing one and loaded again
        val isoIds = cachedNames?.takeIf { it.isNotEmpty() } ?: owner.loadIsoIdToNameMap().also {
            // The loaded map is pushed to regionNamesRelay so that later runs reuse it.
            owner.regionNamesRelay.onNext(it) }
        val assets = owner.listRegionAssets()
        val result = assets.map { asset ->
          val newName = isoIds.get(asset.isoId) as String? ?: asset.isoId
          ItemWithAssetPath(asset, newName)
        }
        val cost = System.currentTimeMillis()
        result
      }
      else -> {
        val startMs = System.currentTimeMillis()
        val assets = owner.listRegionAssets()
        val groupedByCountry = assets.groupBy { a -> a.countryCode }
        val isoIds = owner.rxPrefs.regionAdminLevels().get() as Map<String, Any?>
        val costMs = System.currentTimeMillis()
        val final =
          groupedByCountry.flatMap { tuple ->
            val country = tuple.component1()
            val labeledRegions = tuple.component2()
            // Without a stored level the lowest level of the country is used
            val adminedValue = (isoIds.get(country) ?: labeledRegions.minOfOrNull {
                region -> region.adminLevel }) as Int?
            val filteredRegions = if (adminedValue != null) labeledRegions.filter { region ->
              region.adminLevel == adminedValue } else emptyList()
            filteredRegions
          }
        val regionJsonConfigs = final.mapNotNull { a ->
          val inputStream = owner.context.assets.open(a.path)
          val json = InputStreamReader(inputStream).use { JsonParser.parseReader(it) }
          val element = json.asJsonObject
          val geometry = element.get("geometry") as JsonObject
          val polygonSet: Array<Array<Array<DoubleArray>>> = when (geometry.get("type").asString) {
            "MultiPolygon" -> {
              val geometries =
                geometry.get("coordinates").asJsonArray
              // Each polygon is parsed on its own, and the list is sorted with PolygonComparator
              // before it becomes an array.
              geometries.map { coords -> BorderManager.parsePolygon(coords) }
                .sortedWith(PolygonComparator()).toTypedArray()
            }
            "Polygon" -> {
              arrayOf(BorderManager.parsePolygon(geometry.get("coordinates")))
            }
            else -> emptyArray()
          }
          // Without a bbox in the file it is computed as [minY, maxY, minX, maxX]
          val bboxArray = element.get("bbox") as JsonArray?
          val bbox = bboxArray?.map { it.asDouble }?.toDoubleArray() ?: polygonSet.fold(
              doubleArrayOf(Int.MAX_VALUE.toDouble(), Int.MIN_VALUE.toDouble(),
                  Int.MAX_VALUE.toDouble(), Int.MIN_VALUE.toDouble())) { originalBbox, polygon ->
            polygon.fold(originalBbox) { ringBbox, ring ->
              ring.fold(ringBbox) { acc, point ->
                val (x, y) = point
                // Points are read as (x, y), so slots 0 and 1 track y and slots 2 and 3 track x.
                // Example: points (10, 50) and (12, 48) give [48, 50, 10, 12].
                arrayOf(min(acc[0], y), max(acc[1], y), min(acc[2], x), max(acc[3], x))
                  .toDoubleArray()
              }
            }
          }
          // A geometry type other than MultiPolygon or Polygon yields no polygons, so mapNotNull
          // drops that region.
          if (polygonSet.isEmpty()) {
            null
          } else {
            Region(
              isoId = a.isoId,
              countryCode = a.countryCode,
              bbox = bbox,
              multiPolygon = polygonSet
            )
          }
        }
        // The admin-level map read from preferences is recorded only after every region has been
        // built.
        owner.loadedAdminLevels = isoIds
        val endMs = System.currentTimeMillis()
        regionJsonConfigs
      }
    }
  }
}
