/*
 * Spreads a model's nested map into one entry per child path under the model's key.
 */
package app.dal.mapper

import pl.taltaza.motolog.common.dal.Model

abstract class NestedModelMapper : ModelMapper() {

    abstract fun getNestedMap(model: Model): Map<*, *>?

    override fun toMap2(model: Model): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val key = getKey(model)
        val nestedMap = getNestedMap(model)
        // A null nested map maps the key to null, and an empty map yields an empty result. For
        // example, key "r/1" with {"x": 5} gives "r/1/x" = 5. A non-String child key throws
        // ClassCastException.
        if (nestedMap == null) {
            map[key] = null
        } else {
            for ((key2, value) in nestedMap) {
                val element : String = key2 as String
                val nestedKey = "$key/$element"
                map[nestedKey] = value
            }
        }
        return map
    }

}
