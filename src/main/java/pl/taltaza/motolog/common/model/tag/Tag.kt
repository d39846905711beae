/*
 * Stores a tag's name and enabled flag as a serializable model.
 */
package pl.taltaza.motolog.common.model.tag

import java.io.Serializable
import pl.taltaza.motolog.common.dal.Model

data class Tag(
    var name: String = "",
    var isEnabled: Boolean = false
) : Model, Serializable
