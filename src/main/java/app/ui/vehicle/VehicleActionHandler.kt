/*
 * Casts the input to a Vehicle, throwing on anything else, and routes it by action. Action 0
 * returns renameAttachment with the vehicle id as both arguments, as a buffered Flowable. Action 1
 * emits on actionSubject, and any other action emits on resultSubject; both return Unit.
 */
package app.ui.vehicle

import io.reactivex.rxjava3.core.BackpressureStrategy
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Handles a vehicle passed in; the action selects which presenter stream receives it.
internal class VehicleActionHandler(
        private val presenter: VehicleSummaryPresenter,
        private val action: Int
) : (Any) -> Any {
    override fun invoke(v: Any): Any {
        val vehicle = v as Vehicle
        return when (action) {
            0 -> {
                presenter.renameAttachment(vehicle.id, vehicle.id).toFlowable(BackpressureStrategy.BUFFER)
            }
            1 -> {
                presenter.actionSubject.onNext(vehicle)
            }
            else -> {
                presenter.resultSubject.onNext(vehicle)
            }
        }
    }

}
