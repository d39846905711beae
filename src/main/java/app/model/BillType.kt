package app.model

/**
 * The kinds of record whose sync watermark SyncModified keeps; the name is the entityType key.
 */
enum class BillType {
    BILL,
    FILL,
    REMINDER,
    TRIP,
    VEHICLE_MOTO_LOCATION
}
