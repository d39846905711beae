/*
 * Builds, for each vehicle, the Boolean stream that VehicleEditPresenter switches to. Mode 0
 * reports whether a stored vehicle has no fills and no bills, and any other mode reports its write
 * permission. A vehicle without a valid id gets a single true in both modes.
 */
package app.ui.form

import app.trip3.CombinedTripRepository
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleStateMapper(
    val presenter: VehicleEditPresenter,
    val onlyObserveItems: Int
) : (Any) -> Any {

    override fun invoke(p1: Any): Any {
        val vehicle = p1 as Vehicle
        return when (onlyObserveItems) {
            0 -> {
                if (vehicle.idValid) {
                    val fills = (presenter.fillRep as CombinedTripRepository<*>).observeTrips(vehicle.id, null)
                    val bills = (presenter.billRep as CombinedTripRepository<*>).observeTrips(vehicle.id, null)
                    io.reactivex.Flowable.combineLatest(fills, bills, VehicleEditPresenter.BothListsEmptyCombiner())
                } else {
                    io.reactivex.Flowable.just(true)
                }
            }
            else -> {
                if (vehicle.idValid) {
                    // An error in the permission query becomes a single false, so the form becomes
                    // read-only instead of failing.
                    presenter.permissionDao.queryByVehicle(vehicle.id)
                            .map { permission -> permission.isWrite }
                            .onErrorResumeNext(io.reactivex.Flowable.just(false))
                } else {
                    io.reactivex.Flowable.just(true)
                }
            }
        }
    }
}
