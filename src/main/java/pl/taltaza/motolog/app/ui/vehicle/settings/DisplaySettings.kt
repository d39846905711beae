/*
 * Mutable model of one display configuration for a settings type.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import app.ui.settings.DisplaySettingsElem
import app.ui.settings.DisplaySettingsType
import pl.taltaza.motolog.common.dal.ModelWithIdImpl

/**
 * The generated equals and hashCode cover only type, the elements and showLabels, not fields
 * inherited from ModelWithIdImpl.
 */
data class DisplaySettings(
        val type: DisplaySettingsType,
        var displaySettingsElems: List<DisplaySettingsElem> = emptyList(),
        var showLabels: Boolean = false
) : ModelWithIdImpl()
