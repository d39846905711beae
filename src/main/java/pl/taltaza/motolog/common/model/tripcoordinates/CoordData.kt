package pl.taltaza.motolog.common.model.tripcoordinates

/**
 * A trip's coordinates as the server stores them, column-wise: index i of each array belongs to
 * the i-th coordinate (latitude, longitude, timestamp, accuracy). Gson writes and reads it by these
 * field names.
 */
class CoordData {
    var ltd: DoubleArray = DoubleArray(0)
    var lng: DoubleArray = DoubleArray(0)
    var t: LongArray = LongArray(0)
    var a: FloatArray = FloatArray(0)
}
