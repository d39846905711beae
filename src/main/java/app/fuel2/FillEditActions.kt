/*
 * Runs one activity action per Rx event, chosen by kind, and ignores the event value itself. Kind
 * 0 asks the location settings client whether high-accuracy updates are allowed and reacts in a
 * completion listener. Kinds 1 and 3 put a gas station map or list fragment into the same
 * container on the back stack. Kind 2 and any other kind pop the back stack, which undoes the
 * fragment transaction that kind 1 or 3 last committed.
 */
package app.fuel2

import androidx.fragment.app.FragmentActivity
import app.ui.gasstation.GasStationFragment
import app.ui.gasstation.GasStationMapFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity

/**
 * The field stays a FillEditActivity so the listener can reach fillEditPresenter and start the
 * resolution; the local below only narrows it to FragmentActivity for the settings client and
 * fragment manager.
 */
class FillEditActions(val activity: FillEditActivity, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val activity: FragmentActivity = activity
        when (kind) {
            0 -> {
                val FLAG = FillEditActivity.DEFAULT_FLAGS
                // Checks whether the device settings allow high-accuracy location updates
                val request = LocationRequest()
                // The request asks for updates every 10000 ms, at most every 5000 ms, at high
                // accuracy; the settings check judges the device against these values.
                request.setInterval(10000L)
                request.setFastestInterval(5000L)
                request.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                val builder = LocationSettingsRequest.Builder()
                builder.addLocationRequest(request)
                val task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
                // The check result (TaskResultListener kind 1): settings that allow updates re-run
                // the presenter's onResume, as a resolution with RESULT_OK does in the activity;
                // RESOLUTION_REQUIRED starts the resolution with request code 1.
                task.addOnCompleteListener { result ->
                    try {
                        // getResult throws the ApiException when the check failed, so onResume is
                        // reached only when the settings already allow the request.
                        result.getResult(ApiException::class.java)
                        this.activity.fillEditPresenter.onResume()
                    } catch (exception: Exception) {
                        // Any other status, and any exception that is not an ApiException, ends
                        // here with nothing done.
                        if (exception is ApiException && exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                val resolver = (exception as ResolvableApiException).status.resolution
                                if (resolver != null) {
                                    this.activity.startIntentSenderForResult(resolver.intentSender, 1, null, 0, 0, 0)
                                }
                            } catch (e: Exception) {
                                // The resolution could not be started; ignored.
                            }
                        }
                    }
                }
            }
            1 -> {
                val FLAG = FillEditActivity.DEFAULT_FLAGS
                val transaction = activity.supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                // add keeps the current fragment underneath instead of replacing it, and
                // addToBackStack before commit lets a later popBackStack undo exactly this
                // transaction.
                transaction.add(2131362140, GasStationMapFragment()).commit()
            }
            2 -> {
                val FLAG = FillEditActivity.DEFAULT_FLAGS
                activity.supportFragmentManager.popBackStack()
            }
            3 -> {
                val FLAG = FillEditActivity.DEFAULT_FLAGS
                val transaction = activity.supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                transaction.add(2131362140, GasStationFragment()).commit()
            }
            else -> {
                val FLAG = FillEditActivity.DEFAULT_FLAGS
                activity.supportFragmentManager.popBackStack()
            }
        }
    }
}
