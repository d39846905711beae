package app.report.trip

import app.trip2.TripDet

class TripDetailMerger : io.reactivex.functions.BiFunction<List<TripDet>, List<TripDet>, List<TripDet>> {

    override fun apply(t1: List<TripDet>, t2: List<TripDet>): List<TripDet> {
        // concatenate both lists
        val items = t1 + t2

        // keep only the first item of each trip id
        val distinct = HashSet<Any?>()
        val itemDistinct = ArrayList<TripDet>()
        for (item in items) {
            // When a trip id is in both lists, the t1 entry is kept, and the result keeps
            // t1-then-t2 order.
            if (distinct.add(item.trip.id)) {
                itemDistinct.add(item)
            }
        }

        return itemDistinct
    }

}
