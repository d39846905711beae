package app.trips

import app.files.FileNames
import app.location.LocationFillMapper
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import java.io.File

/**
 * Comparators selected by [kind].
 */
class SortComparator(@JvmField val kind: Int) : Comparator<Any> {
  /**
   * Compares its two arguments for order.  Returns a negative integer,
   * zero, or a positive integer as the first argument is less than, equal
   * to, or greater than the second.<p>
   *
   *
   * The implementor must ensure that `sgn(compare(x, y)) ==
   * -sgn(compare(y, x))` for all `x` and `y`.  (This
   * implies that `compare(x, y)` must throw an exception if and only
   * if `compare(y, x)` throws an exception.)<p>
   *
   *
   * The implementor must also ensure that the relation is transitive:
   * `((compare(x, y)>0) && (compare(y, z)>0))` implies
   * `compare(x, z)>0`.<p>
   *
   *
   * Finally, the implementor must ensure that `compare(x, y)==0`
   * implies that `sgn(compare(x, z))==sgn(compare(y, z))` for all
   * `z`.<p>
   *
   *
   * It is generally the case, but *not* strictly required that
   * `(compare(x, y)==0) == (x.equals(y))`.  Generally speaking,
   * any comparator that violates this condition should clearly indicate
   * this fact.  The recommended language is "Note: this comparator
   * imposes orderings that are inconsistent with equals."
   *
   * @param o1 the first object to be compared.
   * @param o2 the second object to be compared.
   * @return a negative integer, zero, or a positive integer as the
   * first argument is less than, equal to, or greater than the
   * second.
   * @throws ClassCastException if the arguments' types prevent them from
   * being compared by this comparator.
   */
  override fun compare(o1: Any?, o2: Any?): Int {
    // Each kind expects both arguments of one type. Any other type throws ClassCastException, and
    // unlisted kinds fall to the k0.b branch.
    when (kind) {
      1, 0 -> {
        o1 as TripAutoMode
        o2 as TripAutoMode
        // Latest first
        return when {
          // The newest since sorts first. Equal since values compare as 0.
          o2.since < o1.since -> -1
          o2.since > o1.since -> 1
          else -> 0
        }
      }
      2 -> {
        val comparable = o1 as Comparable<Any>
        return comparable.compareTo(o2 as Comparable<Any>)
      }
      3 -> {
        o1 as TripMode
        o2 as TripMode
        return when {
          // The mode with id DEFAULT_TRIP_MODE_ID is put ahead of any other. The rest sort by
          // lowercased name.
          o1.id == "DEFAULT_TRIP_MODE_ID" -> -1
          o2.id == "DEFAULT_TRIP_MODE_ID" -> 1
          else -> o1.name.toLowerCase().compareTo(o2.name.toLowerCase())
        }
      }
      4 -> {
        o1 as File
        o2 as File
        // The most recently modified file comes first.
        return o2.lastModified().compareTo(o1.lastModified())
      }
      5 -> {
        o1 as LocationFillMapper.Entry
        o2 as LocationFillMapper.Entry
        return o1.sortKey().compareTo(o2.sortKey())
      }
      6 -> {
        o1 as File
        o2 as File
        // File names sort in descending order.
        return o2.name.compareTo(o1.name)
      }
      7 -> {
        o1 as File
        o2 as File
        // Only the first PREFIX_LENGTH characters count. A shorter name throws
        // StringIndexOutOfBoundsException.
        return o1.name.substring(0, FileNames.PREFIX_LENGTH).compareTo(o2.name.substring(0, FileNames.PREFIX_LENGTH))
      }
      8 -> return (o1 as Double).compareTo(o2 as Double)
      9 -> {
        o1 as g0.g_2?
        o2 as g0.g_2?
        var result = 0
        // When j0.a_2.b returns true for h0.c_2, every pair compares as 0. A Throwable from the
        // comparison goes to j0.a_2.a, and the result stays 0.
        if (!j0.a_2.b(h0.c_2::class.java)) {
          try {
            val o1date = o1!!.g
            val o2date = o2!!.g
            // A null g sorts first, then the later g comes ahead of the earlier.
            result = if (o1date == null) -1 else if (o2date == null) 1 else if (o2date < o1date) -1 else if (o2date == o1date) 0 else 1
          } catch (t: Throwable) {
            j0.a_2.a(t, h0.c_2::class.java)
          }
        }
        return result
      }
      10 -> {
        o1 as g0.g_2
        o2 as g0.g_2
        val o1date = o1.g
        val o2date = o2.g
        // Same rule as kind 9 but without the guard: null first, then later dates first.
        return if (o1date == null) -1 else if (o2date == null) 1 else if (o2date < o1date) -1 else if (o1date == o2date) 0 else 1
      }
      else -> {
        o1 as k0.b
        o2 as k0.b
        val o1date = o1.c
        val o2date = o2.c
        // A null c sorts first, then the later c comes ahead.
        return if (o1date == null) -1 else if (o2date == null) 1 else if (o2date < o1date) -1 else if (o1date == o2date) 0 else 1
      }
    }
  }
}
