/*
 * Turns a user's vehicle links into vehicles, with kind choosing the mode. Kind 0 reads each
 * vehicle once through the repository and yields one list. Kind 1 follows each vehicle's Firebase
 * node and re-emits the list on any change. Kind 2 converts one snapshot to a Vehicle for kind 1.
 * In both list modes an unreadable vehicle becomes a blank Vehicle, and vehicles that fail the
 * idValid filter are dropped.
 */
package vehicle

import com.google.firebase.database.DataSnapshot
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import pl.taltaza.motolog.common.model.vehicle.Vehicle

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
                    // A vehicle that cannot be read stands as a blank Vehicle (ViewMapper kind 25).
                    val observable = vehicle.onErrorReturn { Vehicle() }.toObservable()
                    // Materializing makes each source emit a value notification and then a
                    // completion notification. Zip's first result therefore holds the values, and
                    // its second holds only completions, which firstOrError never reaches.
                    sources.add(observable.materialize())
                }
                // The extra blank source keeps zip from completing without any result when the
                // user has no links, so firstOrError has a list to take.
                sources.add(Single.just(Vehicle()).toObservable().materialize())

                // The values of the notifications, without blanks (ViewMapper kind 26).
                val combiner = Function<Array<Any>, List<Vehicle>> { notifications ->
                    notifications.mapNotNull { (it as Notification<*>).value as Vehicle? }.filter { it.idValid }
                }

                return Observable.zipIterable(sources as List<ObservableSource<Any>>, combiner, true, Flowable.bufferSize()).firstOrError()
            }
            1 -> {
                val userVehicles = input as List<UserVehicle>

                val sources = ArrayList<Publisher<*>>()

                val iterator = userVehicles.iterator()
                while (iterator.hasNext()) {
                    val vehicleId = iterator.next().vehicleId

                    val snapshots = RxFirebaseDatabase.observeValueEvent(repo.firebaseDatabase.getReference().child("vehicle").child(vehicleId)).subscribeOn(Schedulers.io())
                    val toVehicle = VehicleSyncMapper(repo, 2)
                    val vehicles = snapshots.map(Function { toVehicle.invoke(it) as Vehicle })

                    // A vehicle that cannot be read stands as a blank Vehicle (ViewMapper kind 22).
                    sources.add(vehicles.onErrorReturn { Vehicle() })
                }
                // As in kind 0, the blank source gives combineLatest something to emit when there
                // are no links. combineLatest emits only after every source has emitted, so with
                // two links the first list waits for both first snapshots.
                sources.add(Flowable.just(Vehicle()))

                // The vehicles with a valid id, in order (ViewMapper kind 23).
                val combiner = Function<Array<Any>, List<Vehicle>> { vehicles ->
                    vehicles.map { it as Vehicle }.filter { it.idValid }
                }

                return Flowable.combineLatest(sources as List<Publisher<Any>>, combiner)
            }
            else -> {
                val snapshot = input as DataSnapshot

                val model = repo.toModel(snapshot)
                // A null model throws a NullPointerException here.
                return model!! as Vehicle
            }
        }
    }
}
