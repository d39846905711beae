package trip.edit.ui

import java.util.Locale

/**
 * mode 0 matches a search entry against typed text; any other mode turns an Int and a Pair into
 * Float and the pair's second value.
 */
class TorraTroFilter(val mode: Int): Function2<Any?, Any?, Any> {
  override fun invoke(t: Any?, u: Any?): Any =
    when(mode) {
      0 -> {
        // Every typed word has to start the name or the address
        val y = t as LocationSearchEntry
        val s = u as String
        // Empty input matches every entry.
        if (s.length == 0) true
        else {
          val s2 = s.lowercase(Locale.getDefault())
          // Splitting on single spaces leaves empty words. For example, "north  road" gives
          // "north", "", "road", and the empty ones are dropped below.
          val toList = s2.split(' ')
          val arrayList = ArrayList<Any?>()
          val size = toList.size
          var i = 0
          do {
            if (i >= size) break
            val a = toList.get(i)
            val s3 = a as String
            if (s3.length > 0) arrayList.add(a)
            i++
          } while (true)
          // Input made only of spaces also matches everything.
          if (arrayList.isEmpty()) true
          else {
            val iterator = arrayList.iterator()
            // Each word must be a prefix of the whole name or the whole address. With name "north
            // station", "nor" matches but "sta" does not.
            var z = true
            do {
              if (iterator.hasNext()) {
                val next = iterator.next() as String

                if (!y.lowerCaseName.startsWith(
                  next,
                  false
                  )
                ) {
                  if (!y.lowerCaseAddress.startsWith(
                    next,
                    false
                    )
                  ) {
                    z = false
                  }
                }
              } else break
            } while (true)
            z
          }
        }
      }

      else -> {
        // For example, 3 and Pair("a", x) give Pair(3.0f, x).
        val f = t as Int
        val pair = u as Pair<*, *>
        Pair(f.toFloat(), pair.second)
      }
    }
}
