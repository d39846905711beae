/*
 * Maps a model to a database path key and value pairs, with the key and value supplied by
 * subclasses.
 */
package app.dal.mapper

import pl.taltaza.motolog.common.dal.Model

abstract class ModelMapper {

    abstract val path: String

    abstract fun getKey(model: Model): String

    abstract fun getValue(model: Model): Any?

    abstract fun collectChildren(model: Model, nodes: List<String>)

    fun getParentKey(model: Model): String {
        val key = getKey(model)
        // For "a/b/c" this returns "a/b". A key with no slash gives -1 here, and substring then
        // throws StringIndexOutOfBoundsException.
        val endIndex = key.lastIndexOf("/")
        return key.substring(0, endIndex)
    }

    open fun getKeyEntries(model: Model): Map<String, Any?> {
        // Maps the key to null, so that writing the map clears the node.
        return linkedMapOf(getKey(model) to null)
    }

    open fun toMap2(model: Model): Map<String, Any?> {
        return linkedMapOf(getKey(model) to getValue(model))
    }
}
