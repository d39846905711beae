/*
 * Maps a selection toggle, and then a region list, to an operation for the region at bbox. For
 * type 0, a false value returns a fixed result. A true value takes the first selectedRegionsRelay
 * value and feeds it to a type 1 handler. That handler looks the region up with findRegionAt.
 */
package app.border

import app.changelog.UtilsKt
import app.bluetooth2.DelegatingConsumer

class RegionSelectionHandler(
  val owner: BorderManager,
  val bbox: DoubleArray,
  val type: Int
) : Function1<Any?, Any?> {
  override fun invoke(v: Any?): Any? {
    val manager = owner
    return when (type) {
      0 -> {
        val enabled = v as Boolean
        val operation: Q4.l_2 = if (enabled) {
          val relay = manager.selectedRegionsRelay
          val source = UtilsKt.firstElement(relay, relay).n(r5.a_2.b)
          val mapper = DelegatingConsumer(RegionSelectionHandler(manager, bbox, 1), 13)
          d5.j_2(source, mapper, 0)
        } else {
          d5.e.a
        }
        operation
      }
      else -> {
        val regionList = v as List<Region>
        val region = manager.findRegionAt(regionList, bbox)
        if (region != null) {
          Q4.l_2.l(region)
        } else {
          d5.e.a
        }
      }
    }
  }
}
