package app.callbacks2

import app.auth3.AuthState
import app.auth3.SignedInAndLinkedAnonymousState
import app.auth3.SignedInState
import app.gasstation.TorraTroPropSync
import app.tags.VehicleTagRepository
import app.ui.gasstation.TorraTroManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import io.reactivex.Completable
import io.reactivex.Observable
import pl.taltaza.motolog.app.firebase.tripcoordinates.GetTripCoordsWork
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.text.DecimalFormat
import tripreport.TagRate

/**
 * Shared one-argument callback of several features (R8 merged their lambdas into one class);
 * [kind] selects the handler, [target], [first] and [second] hold what it captured. The 3-argument
 * form is kind 0.
 */
class TaskLambda @JvmOverloads constructor(
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int = 0,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // TripReportRepository.createTripReport: once the default definition is saved, the
            // chain goes on with that definition.
            2 -> second

            // Tag badge on a bill: the custom entry of this tag key is removed from every vehicle of
            // the user that may be written to (a null value removes the path in a multi-path update).
            3 -> {
                val owner = target as VehicleTagRepository
                (p as List<UserVehicle>)
                    .filter { (owner.permissionDao.observePermission(it.getVehicleId()).h() as
                            pl.taltaza.motolog.common.model.permission.Permission).isWrite }
                    .associate { "/$first/${it.getVehicleId()}/$second" to null }
            }

            // VehicleTagRepository.observeTags: the tags of [first] type ("/<type>/<vehicleId>") of all
            // the user's vehicles, kept up to date, each passed through the optional transformer [second].
            4 -> {
                val type = first as String?
                val transformer = second as ((Any?) -> Any?)?
                val perVehicle = (p as List<UserVehicle>).map { userVehicle ->
                    Observable.create<List<Tag>> { emitter ->
                        val ref = FirebaseDatabase.getInstance().getReference("$type/${userVehicle.getVehicleId()}")
                        val listener = object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                emitter.onNext(snapshot.children.mapNotNull { it.getValue(Tag::class.java) })
                            }

                            override fun onCancelled(error: DatabaseError) {
                                emitter.onError(error.toException())
                            }
                        }
                        ref.addValueEventListener(listener)
                        emitter.setCancellable { ref.removeEventListener(listener) }
                    }
                }
                if (perVehicle.isEmpty()) {
                    Observable.just(emptyList<Any?>())
                } else {
                    Observable.combineLatest(perVehicle) { lists ->
                        lists.flatMap { it as List<Tag> }.map { transformer?.invoke(it) ?: it }
                    }
                }
            }

            // GetTripCoordsWork: the downloaded coordinates replace the stored ones of the trip.
            7 -> {
                val work = target as GetTripCoordsWork
                val vehicleId = first as String
                val tripId = second as String
                val coords = p as TripCoords
                val dao = work.database.tripCoordDao()
                dao.delete(vehicleId, tripId).andThen(Completable.fromAction {
                    dao.insert(coords.coords.map { c ->
                        RoomTripCoord().also {
                            it.vehicleId = vehicleId
                            it.tripId = tripId
                            it.latitude = c.latitude
                            it.longitude = c.longitude
                            it.time = c.timestamp
                            it.accuracy = c.accuracy
                        }
                    })
                })
            }

            // TripModeRepository: when the default trip mode cannot be read, the blank default
            // mode built for the vehicle stands in for it.
            8 -> second

            // TorraTroManager.setStationRating: the favourite flag of the station is changed for
            // the current vehicle by the given modifier.
            9 -> {
                val vehicle = p as Vehicle
                val manager = second as TorraTroManager
                (manager.torraTroPropRep as TorraTroPropSync)
                    .setFavorite(vehicle.id, target as TorraTro, first as (TorraTroProp) -> TorraTroProp)
                Unit
            }

            // TorraTroManager.saveStationDetails: the station's alias name and description stored
            // for the current vehicle are handed to the callback.
            10 -> {
                val vehicle = p as Vehicle
                val station = target as TorraTro
                val propSync = (first as TorraTroManager).torraTroPropRep as TorraTroPropSync
                val callback = second as (String, String?, String?) -> Unit
                propSync.getProp(vehicle.id, station.getId()).subscribe { prop ->
                    callback(station.getId(), (prop as TorraTroProp).aliasName, prop.aliasDesc)
                }
                Unit
            }

            // OnboardingFragment: a sign-in that ends signed in runs [second] (success), every other
            // outcome runs [first] (failure).
            15 -> {
                val state = p as AuthState
                if (state is SignedInState || state is SignedInAndLinkedAnonymousState) {
                    (second as () -> Any?).invoke()
                } else {
                    (first as () -> Any?).invoke()
                }
                Unit
            }

            // CurrencyFormatFunction: the rate of the tag named [target], in the precise format
            // [first]; "" when the tag has no positive rate.
            22 -> {
                val tagRate = (p as List<*>).firstOrNull { (it as TagRate).tagName == target as String } as TagRate?
                if (tagRate != null && tagRate.rate > 0.0) (first as DecimalFormat).format(tagRate.rate) ?: "" else ""
            }

            // ReviewTrapController.subscribeToEvent: events of the class [first] go to the action.
            else -> {
                if ((first as Class<*>).isInstance(p)) (second as (Any?) -> Unit).invoke(p)
                Unit
            }
        }
    }
}
