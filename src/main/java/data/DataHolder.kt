package data

import android.location.Location
import io.reactivex.Flowable
import io.reactivex.Observable

/** The current vehicle's data the trip edit screen reads: its location and its alerts. */
interface DataHolder {
    val locationSubject: Observable<Location>
    val alertSubject: Flowable<Any>
}

/** The position the trip edit screen centres on is the device's last fix; no alerts are raised here. */
class DataHolderImpl @javax.inject.Inject constructor(locationRequester: app.tracking.LocationRequester) : DataHolder {
    override val locationSubject: Observable<Location> = locationRequester.locationSubject
    override val alertSubject: Flowable<Any> = Flowable.never()
}
