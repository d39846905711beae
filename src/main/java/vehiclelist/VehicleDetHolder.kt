package vehiclelist

import app.stats.ServiceWrapper
import app.stats.StatUnits
import app.stats.VehiclePresenter
import app.stats.VehicleStatsViewModel
import app.vehicle.list.SimpleStatItem
import app.vehicle.stats.VehicleStatsSnapshot
import data.DataHolderImpl
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * The holder of the vehicles the timeline and the vehicle list show (their vehicleDetHolder): the
 * user's vehicles from the vehicle repository.
 */
class VehicleDetHolder @Inject constructor(
    vehicleDao: VehicleRepository,
    currentVehicleHolder: VehiclePresenter,
    statsViewModel: VehicleStatsViewModel,
    private val dataHolder: DataHolderImpl
) : ServiceWrapper, VehicleDetailsHolder {

    override val vehicleDetailsStream: Flowable<List<Vehicle>> = vehicleDao.observeVehicles()

    /**
     * The current vehicle's stat snapshot: the stat items VehicleStatsViewModel makes of the vehicle display settings
     * (one a settings element, by its StatCardFactories entry), the visible ones.
     */
    override val billsRelay: Flowable<Any> = Flowable.combineLatest(
        currentVehicleHolder.vehicleIdStream,
        statsViewModel.statsRelay.toFlowable(BackpressureStrategy.LATEST),
        BiFunction { vehicle: Vehicle, items: Any ->
            listOf(VehicleStatsSnapshot(vehicle, (items as List<*>).filterIsInstance<SimpleStatItem>().filter { it.displaySettingsElem.isVisible }, false))
        })

    init {
        statsViewModel.start()
    }

    /** The stat units of the units preferences (the dashboard's figures read them). */
    fun statUnits(): StatUnits = dataHolder.statUnits()

    override fun onEnterBackground() {
    }
}
