/*
 * Runs one-shot reads of per-vehicle record lists from the Firebase Realtime Database and hands
 * them back as Rx observables. Each public method fixes a node name and a model class and forwards
 * to query. Its paired variant also passes a lower bound on the order child. query builds the path
 * node/vehicleId, orders it and bounds it if asked, reads it once, and maps the children into an
 * ordered map.
 */
package app.firebase

import app.user.identity.LazyFirebaseDatabaseHolder
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.trip.Trip

/**
 * Reads a vehicle's records of one kind from the database, ordered by the child named by orderBy
 * (given quoted, as the REST API takes it), all of them or those modified at or after a time. Each
 * emission maps record id to record, with id and vehicle id filled in from the path.
 */
class FirebaseEndpoint @Inject constructor(private val database: LazyFirebaseDatabaseHolder) {

    /**
     * Reads every bill of the vehicle, while the variant below keeps only those whose order child
     * is at least since.
     */
    fun observeModified(vehicleId: String, orderBy: String): Observable<Map<String, Bill>> =
        query("vehicle_bill", vehicleId, orderBy, null, Bill::class.java)

    fun observeModifiedSince(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, Bill>> =
        query("vehicle_bill", vehicleId, orderBy, since, Bill::class.java)

    fun observeFills(vehicleId: String, orderBy: String): Observable<Map<String, Fill>> =
        query("vehicle_fill", vehicleId, orderBy, null, Fill::class.java)

    fun observeFillsFrom(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, Fill>> =
        query("vehicle_fill", vehicleId, orderBy, since, Fill::class.java)

    fun getReminders(vehicleId: String, orderBy: String): Observable<Map<String, Reminder>> =
        query("vehicle_reminder", vehicleId, orderBy, null, Reminder::class.java)

    fun getRemindersModifiedSince(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, Reminder>> =
        query("vehicle_reminder", vehicleId, orderBy, since, Reminder::class.java)

    fun queryTrips(vehicleId: String, orderBy: String): Observable<Map<String, Trip>> =
        query("vehicle_trip", vehicleId, orderBy, null, Trip::class.java)

    fun queryTripsSince(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, Trip>> =
        query("vehicle_trip", vehicleId, orderBy, since, Trip::class.java)

    fun observeVehicleTorraTros(vehicleId: String, orderBy: String): Observable<Map<String, VehicleTorraTro>> =
        query("vehicle_moto_location", vehicleId, orderBy, null, VehicleTorraTro::class.java)

    fun observeVehicleTorraTrosSince(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, VehicleTorraTro>> =
        query("vehicle_moto_location", vehicleId, orderBy, since, VehicleTorraTro::class.java)

    fun observeTorraTroProps(vehicleId: String, orderBy: String): Observable<Map<String, TorraTroProp>> =
        query("vehicle_gas_station_prop", vehicleId, orderBy, null, TorraTroProp::class.java)

    fun observeTorraTroPropsSince(vehicleId: String, since: Long, orderBy: String): Observable<Map<String, TorraTroProp>> =
        query("vehicle_gas_station_prop", vehicleId, orderBy, since, TorraTroProp::class.java)

    private fun <T : ModelWithIdAndVehicleId> query(node: String, vehicleId: String, orderBy: String, since: Long?, type: Class<T>): Observable<Map<String, T>> {
        // Surrounding double quotes are trimmed, so an orderBy of modified wrapped in quotes
        // orders by the child modified.
        var query = database.firebaseDatabaseLazy.get().getReference(node).child(vehicleId).orderByChild(orderBy.trim('"'))
        if (since != null) {
            // startAt is inclusive and takes a double, so since 1000 becomes 1000.0 and a record
            // whose order child is exactly 1000 is kept.
            query = query.startAt(since.toDouble())
        }
        // This is a single read, not a live listener: each subscription gets one snapshot.
        return RxFirebaseDatabase.observeSingleValueEvent(query)
            .map { snapshot ->
                val models = LinkedHashMap<String, T>()
                for (child in snapshot.children) {
                    // A child whose value is null is skipped instead of failing the whole read.
                    val model = child.getValue(type) ?: continue
                    // The id and vehicle id come from the path and overwrite any values stored
                    // inside the record.
                    model.id = child.key!!
                    model.vehicleId = vehicleId
                    models[child.key!!] = model
                }
                // If the read yields no snapshot, the toSingle that follows supplies an empty map,
                // so a successful subscription emits exactly one map.
                models as Map<String, T>
            }
            .toSingle(emptyMap())
            .toObservable()
    }
}
