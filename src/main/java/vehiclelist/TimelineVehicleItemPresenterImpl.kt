package vehiclelist

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * The vehicle cards' presenter of the timeline: the cards' clicks are pushed to its subjects, and
 * removing a vehicle goes to the vehicle repository.
 */
class TimelineVehicleItemPresenterImpl @Inject constructor(
    private val vehicleDao: VehicleRepository
) : TimelineVehicleItemPresenter {

    val statsClicks = PublishSubject.create<Vehicle>()
    val editClicks = PublishSubject.create<Vehicle>()
    val deleteClicks = PublishSubject.create<Vehicle>()
    val accessClicks = PublishSubject.create<Vehicle>()
    val displaySettingsClicks = PublishSubject.create<Any>()
    val unitsClicks = PublishSubject.create<Any>()
    val tripSettingsClicks = PublishSubject.create<Vehicle>()
    val menuClicks = PublishSubject.create<Vehicle>()
    private val deletedEvents = PublishSubject.create<Any>()

    override fun vehicleStatsClicks(): Observable<Vehicle> = statsClicks

    override fun vehicleEditClicks(): Observable<Vehicle> = editClicks

    override fun vehicleDeleteClicks(): Observable<Vehicle> = deleteClicks

    override fun vehicleAccessClicks(): Observable<Vehicle> = accessClicks

    override fun vehicleDisplaySettingsClicks(): Observable<Any> = displaySettingsClicks

    override fun unitsSettingsClicks(): Observable<Any> = unitsClicks

    override fun vehicleTripSettingsClicks(): Observable<Vehicle> = tripSettingsClicks

    override fun vehicleMenuClicks(): Observable<Vehicle> = menuClicks

    override fun vehicleDeletedEvents(): Observable<Any> = deletedEvents

    // The repository removes the vehicle's data in the background; the screen shows its toast.
    override fun deleteVehicle(vehicle: Vehicle) {
        vehicleDao.deleteVehicle(vehicle)
        deletedEvents.onNext(vehicle)
    }
}
