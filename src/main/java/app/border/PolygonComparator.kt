package app.border

/** Orders a region's parts by the points of their outer rings, the largest first, so a lookup tries the main part first. */
class PolygonComparator : Comparator<Array<Array<DoubleArray>>> {
    override fun compare(a: Array<Array<DoubleArray>>, b: Array<Array<DoubleArray>>): Int =
        (b.firstOrNull()?.size ?: 0).compareTo(a.firstOrNull()?.size ?: 0)
}
