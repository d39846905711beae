/*
 * On each move to the foreground, combines the address lookups read from Room with a stream of
 * network connectivity, built from a device-idle receiver, a network callback and the current
 * state read from the context. The pairs are filtered and mapped, moved onto a scheduler and
 * handed to a ServiceLambda that holds this service. The service also exposes the repositories,
 * presenter and databases that LocationLookupAction uses.
 */
package app.dispatch

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import app.functions.RxFunctionAdapter
import app.lambdas.LookupLambda
import app.lifecycle.ForegroundComponent
import app.locations.ServiceLambda
import app.locations.StaticTorraTroDao
import app.tracking.LocationServicePresenter
import app.repo.TripRepository
import app.vehiclelocation.VehicleTorraTroRepository
import dagger.Lazy
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl

/**
 * The Firebase database is wrapped in Dagger Lazy, so it is only created on its first get().
 */
class LocationTrackingService @Inject constructor(
        val context: Context,
        val tripRep: TripRepository,
        val vehicleTorraTroRep: VehicleTorraTroRepository,
        val staticTorraTroDao: StaticTorraTroDao,
        val locationServicePresenter: LocationServicePresenter,
        val firebaseDatabase: Lazy<Y2.k_2>,
        val roomDatabase: RoomDatabaseImpl
) : ForegroundComponent() {
    override fun onForeground() {
        val lookups = roomDatabase.addressLookupDao().first()

        // Observe network connectivity, starting with the current state
        val strategy = W0.d()
        if (context == null) {
            throw IllegalArgumentException("context == null")
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        strategy.a = W0.c_2(strategy, context)
        // Device idle mode changes are received alongside the network callback registered below.
        val filter = IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED")
        context.registerReceiver(strategy.c, filter)
        connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().addCapability(12).addCapability(13).build(),
                strategy.a
        )
        val latest = Q4.a_2.LATEST
        val networkChanges = strategy.b.O(latest)
        val onCancel = W0.b(strategy, connectivityManager, context)
        val onSubscribe = Y4.a_2.d_3
        val onRequest = Y4.a_2.f
        Y4.d.b(onSubscribe, "onSubscribe is null")
        Y4.d.b(onRequest, "onRequest is null")
        val withLifecycle = c5.z_2(networkChanges, onSubscribe, onRequest, onCancel)
        val filteredChanges = c5.u_2(withLifecycle, W0.a_2(strategy), 0)
        val bufferSize = Q4.h_2.a
        val connectivityChanges = filteredChanges.x(W0.a_2(strategy), bufferSize, bufferSize)
        val initial = V0.a_2.b(context)
        Y4.d.b(initial, "value is null")
        val connectivity = Q4.h_2.t(Q4.h_2.z(initial), connectivityChanges)
        val identity = Y4.a_2.a
        val distinctConnectivity = connectivity.u(identity)

        // LookupCombiner pairs each lookup value with the latest connectivity value.
        val combined = Q4.h_2.l(lookups, d5.D_2(distinctConnectivity, 6).O(latest), LookupCombiner())
        val filteredLookups = c5.u_2(combined, RxFunctionAdapter(LookupLambda(28), 14), 1)
        val lookupsToProcess = filteredLookups.A(RxFunctionAdapter(LookupLambda(29), 15)).u(identity)
        val lookupFlow = c5.V_2(lookupsToProcess, 2)
        val scheduler = r5.a_2.c
        val subscription = lookupFlow.G(scheduler).B(scheduler).i(createObservable())
        // Results are handed to a ServiceLambda that holds this service.
        subscription.a(RxFunctionAdapter(ServiceLambda(this, 11), 16))
    }

    /**
     * Leaves the receiver, network callback and subscription made in onForeground in place, and
     * each onForeground call makes new ones.
     */
    override fun onBackground() {
    }

}
