/*
 * Uploads pending trip locations once stored address lookups exist, pairing them with connectivity
 * updates. On startWork it takes the first address-lookup stream from the Room database and
 * combines it with a connectivity stream from a strategy chosen by SDK level. It keeps only pairs
 * whose lookup list is non-empty and passes the lookups to tripRep.uploadPendingLocations on a
 * single scheduler, bound to scopeProvider().
 */
package pl.taltaza.motolog.app.firebase.trip

import ab.a1_2

import android.content.Context
import android.os.Build

import dagger.Lazy

import e7.j_2

import javax.inject.Inject

import locationservice.LocationServicePresenter

import torratro.TorraTroRepository

import oa.h_2

import pl.taltaza.motolog.app.bl.HolderServiceAware
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl

import q2.a_2

import r2.g_2

import staticlocation.StaticMotoLocationDao

import trip.TripRepository

class TripTorraTroUpdateManager @Inject constructor(
    private val context: Context,
    private val tripRep: TripRepository,
    private val vehicleTorraTroRep: TorraTroRepository,
    private val staticTorraTroDao: StaticMotoLocationDao,
    private val locationServicePresenter: LocationServicePresenter,
    private val firebaseDatabase: Lazy<j_2>,
    private val roomDatabase: RoomDatabaseImpl
) : HolderServiceAware() {
    override fun startWork() {
        val addressLookups = roomDatabase.addressLookupDao().first()
        // API 23+ has its own network observing strategy
        val networkStrategy: a_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) g_2() else r2.c_2()
        if (context == null) {
            throw IllegalArgumentException("context == null")
        }
        // Each combined item pairs a lookup list with the current connectivity value. The filter
        // drops pairs with an empty lookup list, and the map then discards the connectivity, so
        // only lookups reach the upload call.
        val lookupUpdates = h_2.i(
            addressLookups,
            networkStrategy.a(context).Z(oa.a_2.LATEST)
        ) { lookups, connectivity ->
            Pair(lookups, connectivity)
        }
            .x { it.first.isNotEmpty() }
            .F { it.first }
            .s()
        val scheduler = pb.i_2.c
        a1_2(lookupUpdates, 2)
            .Q(scheduler)
            .H(scheduler)
            .f(scopeProvider())
            .b { tripRep.uploadPendingLocations(it) }
    }

    /**
     * Left empty: the one subscription that startWork creates is bound to scopeProvider() and is
     * not stopped here.
     */
    override fun stopWork() {

    }

}
