/*
 * Tracker that replays one trip's stored precise locations from the Firebase database. The data is
 * read from the precise_loc_data node under the user id and the trip id. The single read happens
 * on the first start, and the snapshot is handed to TripLocationFunction mode 0. started stays
 * null until then; start and stop then toggle it, and the replay's mode 1 callbacks read it.
 */
package app.location2

import android.content.Context
import app.fuel.PreferenceStore
import app.firebase.tripsync.TripCoordsRepository
import app.location.DispatchAdapter
import app.repo.TripRepository
import app.tracking.TripTrackingController
import app.user2.AppUser
import app.user2.AppUser2
import durdinapps.rxfirebase2.RxFirebaseDatabase
import javax.inject.Inject
import Y2.FirebaseDatabase

class TripTracker @Inject constructor(context: Context,
         tripRep: TripRepository,
         tripCoordDao: TripCoordsRepository,
         val locationServiceNavigation: TripTrackingController,
         val firebaseDatabase: FirebaseDatabase,
         val rxPref: PreferenceStore,
         val appUser: AppUser
) : LocationTracker2 {

    var started:Boolean? = null

    override fun start() {
        // Only the first start loads the data. A later start after a stop just sets started back
        // to true and resumes.
        if(started == null){
            val mId:String = (appUser as AppUser2).userId
            // An empty stored TEST_TRIP_ID falls back to the fixed trip id.
            val tId:String = rxPref.rxSharedPreferences.g("TEST_TRIP_ID", "").a().ifEmpty { null } ?: "-MWK3MmHqQcYbKHZZ3qI"
            RxFirebaseDatabase.observeSingleValueEvent(
                firebaseDatabase.b().d("precise_loc_data").
                d(mId).d(tId)
            )
                .a(DispatchAdapter(TripLocationFunction(this,0), 5))
        }
        started = true
    }

    override fun stop() {
        started = false
    }

}
