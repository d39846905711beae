package app.zentavel

import app.data.ImportField

/** Orders the mapping form's field groups: the required fields first, then the others. */
class FieldGroupComparator : Comparator<Pair<Boolean, List<ImportField>>> {
    override fun compare(a: Pair<Boolean, List<ImportField>>, b: Pair<Boolean, List<ImportField>>): Int =
            b.first.compareTo(a.first)
}
