package trip.edit.ui

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import io.reactivex.rxjava3.functions.Consumer
import app.tasks.TaskResultListener
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

/**
 * mode picks the action: 0 checks location settings, 1 opens the map fragment, any other value
 * pops the back stack. The event value is ignored.
 */
class TripEditAction(val activity: TripEditActivity, val mode: Int): Consumer<Any> {

  override fun accept(t: Any) {
    val b = activity
    when(mode) {
      0 -> {
        // Check that the device location settings allow high-accuracy updates
        val request = LocationRequest()
        request.setInterval(10000L)
        request.setFastestInterval(5000L)
        request.setPriority(100)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(request)

        // The result goes to TaskResultListener with code 4.
        LocationServices.getSettingsClient(b).checkLocationSettings(
          builder.build()
        ).addOnCompleteListener(TaskResultListener(b, 4) as OnCompleteListener<LocationSettingsResponse>)
      }

      1 -> {
        // The fragment is added over the current content and put on the back stack, so a pop
        // removes it again.
        b.getSupportFragmentManager()
          .beginTransaction()
          .addToBackStack(null)
          .add(
            2131362140,
            TripEditMapFragment()
          )
          .commit()
      }

      else -> {
        b.getSupportFragmentManager().popBackStack()
      }
    }
  }
}
