/*
 * Orders tags by name regardless of case, lowercasing both names in the default locale before
 * comparing.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit

import java.util.Comparator
import java.util.Locale
import pl.taltaza.motolog.common.model.tag.Tag

class TagNameComparator : Comparator<Tag> {
    override fun compare(o1: Tag, o2: Tag): Int {
        val n1 = o1.name.lowercase(Locale.getDefault())
        val n2 = o2.name.lowercase(Locale.getDefault())
        return compareValues(n1, n2)
    }
}
