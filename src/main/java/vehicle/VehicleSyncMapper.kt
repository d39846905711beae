package vehicle

import com.google.firebase.database.DataSnapshot
import durdinapps.rxfirebase2.RxFirebaseDatabase
import app.zentavel.ActionDispatcher
import io.reactivex.Flowable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.userroles.ViewMapper

/**
 * Behaviour depends on kind: 0 and 1 take a List<UserVehicle>, and any other value takes a
 * DataSnapshot and returns one Vehicle.
 */
class VehicleSyncMapper(private val repository: VehicleRepository, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(list: Any?): Any? {
        val mode = kind

        val repo = repository
        val input = list

        when (mode) {
            0 -> {
                val userVehicles = input as List<UserVehicle>

                val sources = ArrayList<ObservableSource<*>>()

                val iterator = userVehicles.iterator()
                while (iterator.hasNext()) {
                    val vehicleId = iterator.next().vehicleId

                    val vehicle = repo.getVehicle(vehicleId).subscribeOn(Schedulers.io())
                    val mapper = ViewMapper(25)
                    val dispatcher = ActionDispatcher(mapper, 22)
                    val observable = d5.j_2(vehicle, dispatcher, 2).toObservable()
                    sources.add(f5.L_2(observable, 1))
                }
                // A blank Vehicle is always appended, so the source list is never empty even when
                // the user owns no vehicles.
                sources.add(f5.L_2(Single.just(Vehicle()).toObservable(), 1))

                val combiner = ActionDispatcher(ViewMapper(26), 23)

                return f5.x_2(f5.f(null, sources, combiner, Flowable.bufferSize(), 1))
            }
            1 -> {
                val userVehicles = input as List<UserVehicle>

                val sources = ArrayList<Publisher<*>>()

                val iterator = userVehicles.iterator()
                while (iterator.hasNext()) {
                    val vehicleId = iterator.next().vehicleId

                    // Each vehicle is watched live at vehicle/<vehicleId>, with the subscription
                    // on the io scheduler.
                    val snapshots = RxFirebaseDatabase.observeValueEvent(repo.firebaseDatabase().getReference().child("vehicle").child(vehicleId)).subscribeOn(Schedulers.io())
                    // Kind 2 reaches the else branch, which turns each snapshot into a Vehicle.
                    val toVehicle = VehicleSyncMapper(repo, 2)
                    val dispatcher = ActionDispatcher(toVehicle, 24)

                    val vehicles = snapshots.map(dispatcher)
                    val mapper = ViewMapper(22)
                    val secondDispatcher = ActionDispatcher(mapper, 15)

                    sources.add(c5.T_2(vehicles, secondDispatcher, 2))
                }
                // Without this extra source, combineLatest over an empty list would emit nothing
                // for a user with no vehicles.
                sources.add(Flowable.just(Vehicle()))

                val combinerMapper = ViewMapper(23)
                val combiner = ActionDispatcher(combinerMapper, 16)

                return Flowable.combineLatest(sources, combiner)
            }
            else -> {
                val snapshot = input as DataSnapshot

                val model = repo.toModel(snapshot)
                // Throws NullPointerException when toModel returns null, and ClassCastException
                // when it returns something other than a Vehicle.
                return model!! as Vehicle
            }
        }
    }
}
