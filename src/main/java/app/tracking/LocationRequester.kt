/*
 * Keeps what a single high-accuracy fused location fix needs: the client, the request, a callback
 * and a subject for the result. SingleLocationCallback uses waitingForFix to publish just one
 * accurate fix to locationSubject and then unregister; dispose ends the wait from outside.
 */
package app.tracking

import android.content.Context
import android.location.Location
import app.checks.PermissionChecker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * Single location update request
 *
 */
class LocationRequester @Inject constructor(
    context: Context,
    val permissionChecker: PermissionChecker
) : SingleLocationSource {

    /**
     * Shared with SingleLocationCallback: a fix is published only while this is true, and a result
     * arriving while it is false makes the callback unregister.
     */
    var waitingForFix = false

    val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * A late subscriber still gets the latest published fix, since a BehaviorSubject replays it.
     */
    val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()

    val locationRequest: LocationRequest by lazy { LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) }

    val callback = SingleLocationCallback(this)

    /**
     * Stops waiting for a fix and unregisters the callback.
     */
    fun dispose() {
        // The flag is cleared first, so a result delivered before the removal takes effect is not
        // published.
        waitingForFix = false
        locationClient.removeLocationUpdates(callback)
    }

    companion object {
        val currentLocation = Location("").apply {
            latitude = 51.768797
            longitude = 19.456298
        }
        val customLocation = Location("").apply {
            latitude = 51.761363
            longitude = 19.458345
        }
    }

}
