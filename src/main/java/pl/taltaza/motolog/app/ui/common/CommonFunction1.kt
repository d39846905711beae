/*
 * Function object whose kind picks its job for a BasePresenter. Kind 0 reads a Boolean and, only
 * when it is true, refreshes the presenter and passes a fresh object to loadSubject. Any other
 * kind reads a Vehicle.
 */
package pl.taltaza.motolog.app.ui.common

import app.bill3.ItemMapper
import app.factories.FlagSetter
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CommonFunction1(val owner: BasePresenter, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val owner = this.owner
        when (kind) {
            0 -> {
                // A non-Boolean or null p1 throws here.
                if(p1 as Boolean) {
                    owner.refresh()
                    owner.loadSubject.d(Any())
                }
                return Unit
            }
            else -> {
                val vehicle = p1 as Vehicle

                // Only a vehicle with a valid id is queried by that id; any other vehicle gets a
                // TRUE value instead.
                return if(vehicle.idValid) {
                    owner.permissionDao.queryByVehicle(vehicle.id)
                        .A(CalculatedStatsProvider(ItemMapper(26), 11))
                        .C(FlagSetter(4))
                } else {
                    Q4.h_2.z(java.lang.Boolean.TRUE)
                }
            }
        }
    }
}
