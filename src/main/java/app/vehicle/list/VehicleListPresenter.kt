package app.vehicle.list

import c5.D_2
import app.report.trip.ActionDispatcher
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import s5.f
import javax.inject.Inject

class VehicleListPresenter @Inject constructor(
    private val vehicleDao: VehicleRepository
) : PermissionAwarePresenter(), LabeledRow {
    override val itemClicks = f<Any>()
    override val shareRequests = f<Any>()
    override val itemLongClicks = f<Any>()
    override val deleteRequests = f<Any>()
    override val editRequests = f<Any>()
    override val addRequests = f<Any>()
    override val reportRequests = f<Any>()
    override val openRequests = f<Any>()

    override fun onVehicleSelected(vehicle: Vehicle) {
        // Observes permissions for the selected vehicle's id. The result goes to ActionDispatcher
        // with code 25, wrapping TripViewDispatcher code 16 with this presenter and the vehicle.
        val permission = D_2(permissionDao.observeByVehicle(vehicle.id))
        permission.a(ActionDispatcher(TripViewDispatcher(16, this, vehicle), 25))
    }
}
