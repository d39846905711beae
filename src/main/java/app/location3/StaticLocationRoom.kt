/*
 * Plain data holder for a static location that keeps short string coordinates beside double lat
 * and lng; every field has a default, so it can be built without arguments.
 */
package app.location3

/**
 * Stored representation of a single static location.
 */
data class StaticTorraTroRoom(
  val id: String = "",
  val latShort: String = "",
  val lngShort: String = "",
  val lat: Double = 0.0,
  val lng: Double = 0.0,
  val name: String = "",
  val desc: String = "",
  val gas: Boolean = true
) {
  override fun toString(): String = "StaticTorraTroRoom(id=$id, latShort=$latShort, lngShort=$lngShort, lat=$lat, lng=$lng, name=$name, desc=$desc, gas=$gas)"
}
