package app.ui.settings

/**
 * One row of a display-settings list: which detail it is and whether it is shown.
 */
data class DisplaySettingsElem(
    @JvmField val definition: DetailItem,
    val isVisible: Boolean,
)
