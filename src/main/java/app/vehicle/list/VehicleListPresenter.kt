package app.vehicle.list

import android.content.Context
import app.stats.VehiclePresenter
import io.reactivex.subjects.PublishSubject
import messages.Messages
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

class VehicleListPresenter @Inject constructor(
    private val vehicleDao: VehicleRepository
) : PermissionAwarePresenter(), LabeledRow {
    // What TripViewDispatcher kind 16 reads of its handler: the current-vehicle holder and a context.
    @Inject lateinit var preferences: VehiclePresenter
    @Inject lateinit var appContext: Context

    override val itemClicks = PublishSubject.create<Any>()
    override val shareRequests = PublishSubject.create<Any>()
    override val itemLongClicks = PublishSubject.create<Any>()
    override val deleteRequests = PublishSubject.create<Any>()
    override val editRequests = PublishSubject.create<Any>()
    override val addRequests = PublishSubject.create<Any>()
    override val reportRequests = PublishSubject.create<Any>()
    override val openRequests = PublishSubject.create<Any>()

    override fun onVehicleSelected(vehicle: Vehicle) {
        // Checks the write permission for the selected vehicle's id once (what ActionDispatcher 25 /
        // TripViewDispatcher 16 did with this presenter and the vehicle). On success the vehicle becomes the selected one. On failure only a generic error is shown.
        val permission = permissionDao.observeByVehicle(vehicle.id).firstOrError()
        permission.subscribe({ ok -> if (ok as Boolean) preferences.selectVehicle(vehicle) else Messages.showError(appContext) }, { Messages.showError(appContext) })
    }
}
