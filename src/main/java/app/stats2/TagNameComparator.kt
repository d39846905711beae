/*
 * Orders tags by name without regard to case, lowercasing both names in the default locale before
 * comparing them.
 */
package app.stats2

import java.util.Comparator
import pl.taltaza.motolog.common.model.tag.Tag

class TagNameComparator : Comparator<Tag> {
    override fun compare(o1: Tag, o2: Tag): Int {
        return compareValues(o1.name.lowercase(java.util.Locale.getDefault()), o2.name.lowercase(java.util.Locale.getDefault()))
    }

}
