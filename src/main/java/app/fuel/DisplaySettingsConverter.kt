package app.fuel

import app.ui.settings.DisplaySettingsType
import com.f2prateek.rx.preferences2.Preference
import com.google.gson.reflect.TypeToken
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

/**
 * Stores one type's display settings as the JSON list of its visible element names, in order,
 * with "showLabelsString" appended when labels are shown. This is branch 3 of the merged
 * app.auth.bridge.TaskDispatcher (getDisplaySettingsPref), which stays out of the build.
 */
class DisplaySettingsConverter(
    private val store: PreferenceStore,
    private val type: DisplaySettingsType
) : Preference.Converter<DisplaySettings> {

    override fun deserialize(serialized: String): DisplaySettings {
        return try {
            val listType = object : TypeToken<List<String>>() {}.type
            val list = store.gson.fromJson<List<String>>(serialized, listType)
            // "showLabelsString" is a flag entry, not a name. For ["A", "showLabelsString"], names
            // is ["A"] and showLabels is true.
            val showLabels = list.contains("showLabelsString")
            val names = list.filter { it != "showLabelsString" }
            PreferenceStore.buildDisplaySettings(type, names, showLabels)
        } catch (e: Exception) {
            // Any failure while parsing or building falls back to settings with no elements.
            DisplaySettings(type, emptyList())
        }
    }

    override fun serialize(value: DisplaySettings): String {
        // Only visible elements are written. The label flag is appended last, mirroring how
        // deserialize strips it.
        val names = value.displaySettingsElems.filter { it.isVisible }.map { it.definition.name }
        val values = if (value.showLabels) names + "showLabelsString" else names
        return store.gson.toJson(values)
    }
}
