/*
 * Orders strings by comparing their lowercase forms in the default locale.
 */
package app.tags

import java.util.Locale

class CaseInsensitiveComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return compareValues(a.lowercase(Locale.getDefault()), b.lowercase(Locale.getDefault()))
    }
}
