package app.firebase.tripsync

import android.util.Log
import io.reactivex.functions.Action

/**
 * Completion actions of the trip coordinate upload; [kind] 0 runs when every pending trip of the
 * user has been handled.
 */
class IndexedActions(private val kind: Int) : Action {
    override fun run() {
        Log.d("TripCoordsRepository", "pending trip uploads done ($kind)")
    }
}
