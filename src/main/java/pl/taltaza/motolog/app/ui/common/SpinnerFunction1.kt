package pl.taltaza.motolog.app.ui.common

import pl.taltaza.motolog.common.model.vehicle.Vehicle
import tripreport.CheckBoxStateFunction

/**
 * kind 0 wraps the vehicle in a VehicleHolder with a null second value and emits it on
 * selectionSubject. Any other kind combines the spinner vehicles with p1.
 */
class SpinnerFunction1(val owner: BaseSpinnerPresenter, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val owner = this.owner
        when (kind) {
            0 -> { val vehicle = p1 as Vehicle
                owner.selectionSubject.d(VehicleHolder(vehicle, null))
                return Unit
            }
            else -> {
                return f5.G_2(
                    owner.spinnerVehiclePresenter.vehicles.K(1L),
                    CalculatedStatsProvider(CheckBoxStateFunction(p1, 1), 17),
                    2)
            }
        }
    }
}
