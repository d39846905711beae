/*
 * A Consumer for TripEditActivity whose mode picks the action. Mode 0 checks whether the device
 * location settings allow high-accuracy updates; on success it reloads the presenter, and when
 * resolution is needed it starts that resolution. Mode 1 pushes a new TripEditMapFragment into the
 * activity's container on the back stack. Any other mode pops the back stack, which removes the
 * map fragment that mode 1 added.
 */
package trip.edit.ui

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

class TripEditAction(val activity: TripEditActivity, val mode: Int): Consumer<Any> {

  override fun accept(t: Any) {
    when(mode) {
      0 -> {
        // Check that the device location settings allow high-accuracy updates
        val request = LocationRequest()
        // Updates are requested every 10000 ms, and no faster than every 5000 ms.
        request.setInterval(10000L)
        request.setFastestInterval(5000L)
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(request)

        // Settings that already allow it reload the position; a resolvable failure starts the
        // resolution with request code 1 (onActivityResult reloads then); other failures are ignored.
        LocationServices.getSettingsClient(activity).checkLocationSettings(
          builder.build()
        ).addOnCompleteListener { task ->
          try {
            // getResult throws the ApiException when the check failed, so reload runs only when
            // the settings already suffice.
            task.getResult(ApiException::class.java)
            (activity.getPresenter() as TripEditPresenter).reload()
          } catch (exception: Exception) {
            if (exception is ApiException && exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
              try {
                // A failed cast here, or a failure when starting the intent sender, ends in the
                // empty catch below.
                val resolver = (exception as ResolvableApiException).status.resolution
                if (resolver != null) {
                  activity.startIntentSenderForResult(resolver.intentSender, 1, null, 0, 0, 0)
                }
              } catch (e: Exception) {
              }
            }
          }
        }
      }

      1 -> {
        // Each call adds a fresh map fragment; addToBackStack lets the back button or mode 2
        // remove it.
        activity.getSupportFragmentManager()
          .beginTransaction()
          .addToBackStack(null)
          .add(
            2131362140,
            TripEditMapFragment()
          )
          .commit()
      }

      else -> {
        // popBackStack runs asynchronously and removes the most recent entry.
        activity.getSupportFragmentManager().popBackStack()
      }
    }
  }
}
