/*
 * Holds one region's ISO id, country code, bounding box and polygons; equals and hashCode compare
 * array contents, which data class defaults would compare by reference.
 */
package app.border

data class Region(val isoId: String, val countryCode: String, val bbox: DoubleArray, val multiPolygon: Array<Array<Array<DoubleArray>>>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Region

        // countryCode takes no part in equality or hashing.
        if (isoId != other.isoId) return false
        if (!bbox.contentEquals(other.bbox)) return false
        if (!multiPolygon.contentDeepEquals(other.multiPolygon)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isoId.hashCode()
        result = 31 * result + bbox.contentHashCode()
        result = 31 * result + multiPolygon.contentDeepHashCode()
        return result
    }

}
