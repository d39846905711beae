package app.firebase.tripsync

import android.util.Log
import io.reactivex.functions.Action

/**
 * Runs when a queued trip has no stored coordinates, so there is nothing to upload for it.
 */
class EmptyCoordsAction(private val kind: Int) : Action {
    override fun run() {
        Log.d("TripUploadTransform", "no coordinates to upload ($kind)")
    }
}
