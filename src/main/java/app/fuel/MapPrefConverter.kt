package app.fuel

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * Stores a Map<String, Int> preference as JSON (REGION_ADMIN_LEVEL_PREF_KEY). Malformed JSON
 * reads as the fallback map. This is the default branch of the merged
 * app.auth.bridge.TaskDispatcher, which stays out of the build.
 */
class MapPrefConverter(
    private val store: PreferenceStore,
    private val fallback: Map<*, *>
) : Preference.Converter<Map<*, *>> {

    override fun deserialize(serialized: String): Map<*, *> {
        return try {
            store.gson.fromJson<Map<String, Int>>(serialized, object : TypeToken<Map<String, Int>>() {}.type)
        } catch (e: JsonSyntaxException) {
            // Only malformed JSON is caught.
            fallback
        }
    }

    override fun serialize(value: Map<*, *>): String = store.gson.toJson(value)
}
