/*
 * Orders tags by name, ignoring case by lowercasing in the root locale.
 */
package app.bill.edit

import java.util.Locale
import pl.taltaza.motolog.common.model.tag.Tag

class TagNameComparator : Comparator<Tag> {
        override fun compare(o1: Tag, o2: Tag) = o1.name.lowercase(Locale.ROOT)
            .compareTo(o2.name.lowercase(Locale.ROOT))
    }
