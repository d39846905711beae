package app.border

/** The layers the map can draw: "borders" while the borders module, which holds the region outlines, is installed. */
interface MapSettings {
    val visibleLayers: Set<String>
}
