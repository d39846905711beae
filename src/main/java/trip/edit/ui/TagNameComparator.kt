/*
 * Orders tags by name case-insensitively, lowercasing both in the default locale; used for the tag
 * rows.
 */
package trip.edit.ui

import java.util.Comparator

import pl.taltaza.motolog.common.model.tag.Tag

class TagNameComparator : Comparator<Tag> {
    override fun compare(lhs: Tag, rhs: Tag) = lhs.name.lowercase(java.util.Locale.getDefault()).compareTo(rhs.name.lowercase(java.util.Locale.getDefault()))
}
