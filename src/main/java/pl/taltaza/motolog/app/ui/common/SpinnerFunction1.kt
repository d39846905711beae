/*
 * Function object whose kind picks its job for a BaseSpinnerPresenter. Kind 0 wraps a Vehicle in a
 * VehicleHolder and emits it on selectionSubject. Any other kind maps the current vehicle through
 * CheckBoxStateFunction with p1.
 */
package pl.taltaza.motolog.app.ui.common

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import tripreport.CheckBoxStateFunction

class SpinnerFunction1(val owner: BaseSpinnerPresenter, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val owner = this.owner
        when (kind) {
            0 -> { val vehicle = p1 as Vehicle
                owner.selectionSubject.onNext(VehicleHolder().apply { this.vehicle = vehicle })
                return Unit
            }
            else -> {
                // take(1L) limits this to one vehicle, and a null p1 throws at the !! when that
                // vehicle is mapped.
                return owner.spinnerVehiclePresenter.vehicles.take(1L)
                    .map { CheckBoxStateFunction(p1!!, 1).invoke(it) }
            }
        }
    }
}
