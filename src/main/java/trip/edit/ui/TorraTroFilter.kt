/*
 * Mode 0 is a search predicate: it tests a LocationSearchEntry against a typed query. Any other
 * mode maps an Int and a Pair to a Pair of that number as a Float and the pair's second value.
 */
package trip.edit.ui

import java.util.Locale

class TorraTroFilter(val mode: Int): Function2<Any?, Any?, Any> {
  override fun invoke(t: Any?, u: Any?): Any =
    when(mode) {
      0 -> {
        // Every typed word has to start the name or the address
        val entry = t as LocationSearchEntry
        val text = u as String
        // An empty query matches every entry.
        if (text.length == 0) true
        else {
          val lowerText = text.lowercase(Locale.getDefault())
          val toList = lowerText.split(' ')
          val arrayList = ArrayList<Any?>()
          val size = toList.size
          var i = 0
          do {
            if (i >= size) break
            val word = toList.get(i)
            // Splitting on single spaces yields empty pieces for repeated spaces; those are
            // dropped, so a query of only spaces matches everything.
            if (word.length > 0) arrayList.add(word)
            i++
          } while (true)
          if (arrayList.isEmpty()) true
          else {
            val iterator = arrayList.iterator()
            var matches = true
            do {
              if (iterator.hasNext()) {
                val next = iterator.next() as String

                // Only the start of the whole name or address counts. With name "shell station"
                // and address "main st 5", query "sh ma" matches but "st" does not.
                if (!entry.lowerCaseName.startsWith(
                  next,
                  false
                  )
                ) {
                  if (!entry.lowerCaseAddress.startsWith(
                    next,
                    false
                    )
                  ) {
                    matches = false
                  }
                }
              } else break
            } while (true)
            matches
          }
        }
      }

      else -> {
        val number = t as Int
        val pair = u as Pair<*, *>
        // The pair's first value is replaced by the number, converted to Float.
        Pair(number.toFloat(), pair.second)
      }
    }
}
