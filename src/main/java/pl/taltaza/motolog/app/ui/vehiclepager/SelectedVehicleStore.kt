package pl.taltaza.motolog.app.ui.vehiclepager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import org.reactivestreams.Publisher
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem
import pl.taltaza.motolog.app.ui.reminder.list.ReminderRepository
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The older vehicle pager's store: the vehicles in page order, the one selected, and each vehicle's reminders and
 * figures.
 */
@Singleton
class SelectedVehicleStore @Inject constructor(private val reminderRepository: ReminderRepository) {
    val vehicles: BehaviorSubject<List<Vehicle>> = BehaviorSubject.createDefault(emptyList())
    private val selectedId = BehaviorSubject.createDefault("")

    var selectedVehicleId: String
        get() = selectedId.value ?: ""
        set(value) = selectedId.onNext(value)

    fun vehicleIds(): Observable<List<String>> = vehicles.map { list -> list.map { it.id } }

    /** The page of the selected vehicle, when it is one of them. */
    fun selectedIndex(): Observable<Int> =
        Observable.combineLatest(vehicleIds(), selectedId) { ids, id -> ids.indexOf(id) }.filter { it >= 0 }

    fun observeVehicle(vehicleId: String): Flowable<Vehicle> =
        vehicles.toFlowable(BackpressureStrategy.LATEST).concatMapIterable { list -> list.filter { it.id == vehicleId }.take(1) }

    fun observeReminders(vehicle: Vehicle): Publisher<VehicleReminders> =
        reminderRepository.observeReminders().toFlowable(BackpressureStrategy.LATEST)
            .map { reminders -> VehicleReminders(vehicle, reminders.filter { it.vehicleId == vehicle.id }.map(::ReminderItem)) }

    /** No figures are kept for a vehicle here: its stats have no rows. */
    fun observeStats(vehicle: Vehicle): Publisher<VehicleStats> = Flowable.just(VehicleStats(emptyList()))

    fun deleteVehicle(vehicleId: String) = vehicles.onNext(vehicles.value.orEmpty().filter { it.id != vehicleId })

    fun moveLeft(vehicleId: String) = move(vehicleId, -1)

    fun moveRight(vehicleId: String) = move(vehicleId, 1)

    private fun move(vehicleId: String, by: Int) {
        val list = vehicles.value.orEmpty().toMutableList()
        val from = list.indexOfFirst { it.id == vehicleId }
        val to = from + by
        if (from >= 0 && to in list.indices) {
            list.add(to, list.removeAt(from))
            vehicles.onNext(list)
        }
    }

    class VehicleReminders(val vehicle: Vehicle, val reminders: List<ReminderItem>)

    class VehicleStats(val items: List<VehicleStatItem>)

    /** One figure: its label, value and unit (HTML). */
    class VehicleStatItem(val label: String, val value: String, val unit: String)
}
