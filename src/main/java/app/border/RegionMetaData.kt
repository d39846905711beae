package app.border

/**
 * localName falls back to the literal "localName" when not given.
 */
data class RegionMetaData(val regionAsset: RegionAsset, val name: String?, val localName: String = "localName")

/** RegionLoadTask's name for a region asset with its display name. */
typealias ItemWithAssetPath = RegionMetaData
