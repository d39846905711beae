/*
 * Holds fiscal rates together with tags keyed by their formatted names. [setTagList] replaces the
 * whole map, and when two tags share a formatted name, the later one wins.
 */
package pl.taltaza.motolog.common.model.report

import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.tag.Tag
import util.formatTagName

data class TagRate(
    var tags: Map<String, Tag> = mapOf(),
    val rates: List<FiscalRate> = listOf()
) : Model {

    fun setTagList(tagList: List<Tag>) {
        tags = tagList.map { it.name.formatTagName() to it }.toMap()
    }
}
