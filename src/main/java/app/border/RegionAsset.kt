/*
 * Holds one border asset's path plus the country code, admin level and ISO id that
 * listRegionAssets parses from its name.
 */
package app.border

data class RegionAsset(val path: String, val countryCode: String, val adminLevel: Int, val isoId: String)
