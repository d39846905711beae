/*
 * Joins tag names into one comma-separated string, sorted with letter case ignored.
 */
package app.tags

import pl.taltaza.motolog.common.model.tag.Tag
import javax.inject.Inject

class TagFormatter @Inject constructor() {
    companion object {
        @JvmStatic
        fun joinTagNames(tags: Collection<Tag>): String {
            // Empty input yields a dash instead of an empty string.
            if (tags.isEmpty()) {
                return "-"
            }
            val tagNames = tags.map { it.name }
            return tagNames.sortedWith(CaseInsensitiveComparator()).joinToString()
        }
    }
}
