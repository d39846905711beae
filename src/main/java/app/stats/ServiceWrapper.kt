package app.stats

import io.reactivex.Flowable

/**
 * The vehicle-details holder as the vehicle summary reads it: the injected [ServiceMarker] is cast
 * to this type. Only the member its callers use.
 */
interface ServiceWrapper : ServiceMarker {
    /** The vehicle statistics snapshots of the current vehicle. */
    val billsRelay: Flowable<Any>
}
