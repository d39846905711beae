/*
 * Combines a vehicle with a fill. Kind 0 reloads a saved fill's stream by the vehicle's id; for an
 * unsaved fill it instead saves a new fill created for the vehicle. Any other kind shows the
 * vehicle and binds the fill to it.
 */
package app.fuel2

import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class FillUpdateAction(@JvmField val presenter: FillEditPresenter, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val vehicle = p1 as Vehicle
        val fill = p2 as Fill
        return when (kind) {
            0 -> if (fill.idValid) {
                presenter.fillRepository
                        .getFlowableOfItem(vehicle.id, fill.id)
                        .a(CallbackAdapter(4, FuelActionFunction(presenter, 24)))
            } else {
                // The passed fill's content is not used here; only the vehicle seeds the new fill.
                presenter.saveFill(Fill.createForVehicle(vehicle))
                Unit
            }
            else -> {
                presenter.view.showVehicle(vehicle)
                presenter.bindFill(vehicle, fill)
                Unit
            }
        }
    }
}
