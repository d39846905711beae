package app.consumers

/** Orders gas stations by their distance, nearest first (NearbyDistanceMapper). */
class ByValueComparator : Comparator<LocationWithDistance> {
    override fun compare(o1: LocationWithDistance, o2: LocationWithDistance): Int = o1.distance.compareTo(o2.distance)
}
