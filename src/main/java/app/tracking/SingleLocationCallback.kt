/*
 * Location callback that ends a single-fix request: it publishes the first accurate fix through
 * its owner's subject and then unregisters itself.
 */
package app.tracking

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class SingleLocationCallback(val owner: LocationRequester) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        // A result without a last location is ignored.
        locationResult.lastLocation?.let {
            timber.log.Timber.d("[SingleLoc] accuracy: ${it.accuracy}")
            // A fix is accepted only when its accuracy radius is under 1000 meters and the owner
            // still waits.
            if (it.accuracy < 1000.0f && owner.waitingForFix) {
                owner.waitingForFix = false
                owner.locationSubject.onNext(it)
                owner.locationClient.removeLocationUpdates(owner.callback)
            } else {
                // An inaccurate fix while still waiting leaves updates running for a better one.
                if (!owner.waitingForFix) {
                    owner.locationClient.removeLocationUpdates(owner.callback)
                }
            }

        }
    }

}
