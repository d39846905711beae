package data

import android.location.Location
import io.reactivex.Flowable
import io.reactivex.Observable

/** The current vehicle's data the trip edit screen reads: its location and its alerts. */
interface DataHolder {
    val locationSubject: Observable<Location>
    val alertSubject: Flowable<Any>
}
