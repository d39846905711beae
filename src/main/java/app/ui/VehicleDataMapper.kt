/*
 * Function object whose mode picks its job. Mode 0 maps a currency code to its symbol through the
 * wrapper's symbol source. Any other mode turns a Vehicle into a stream from the dashboard view
 * model's vehicle and fuel subjects, each mapped through an RxLambda step. The two resulting lists
 * are joined by CurrencyRateCombiner, then pass three more mapped steps, including
 * VehicleTransformer mode 0.
 */
package app.ui

import app.collaborators.MappingFunction
import app.callbacks2.DispatchLambda
import app.rx.RxLambda
import app.stats.VehicleDashboardViewModel
import io.reactivex.Flowable
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleDataMapper(
        val wrapper: AttachmentStatItem,
        val mode: Int
) : (Any) -> Any {
    override fun invoke(item: Any): Any {
        return when (mode) {
            // currency code to its symbol
            0 -> wrapper.symbolSource.lookup(item as String).symbol
            // vehicle to the stream of currency rates known for it
            else -> {
                val vehicle = item as Vehicle
                // combineLatest emits only once both sources have emitted, then again on each new
                // value from either.
                Flowable.combineLatest(
                        (wrapper.viewModel as VehicleDashboardViewModel).vehicleSubject.map(RxLambda(VehicleTransformer(vehicle, 1), 11)),
                        (wrapper.viewModel as VehicleDashboardViewModel).fuelSubject.map(RxLambda(MappingFunction(9), 12)),
                        CurrencyRateCombiner())
                        .map(RxLambda(VehicleTransformer(vehicle, 0), 3))
                        .map(RxLambda(DispatchLambda(5, wrapper, vehicle), 4))
                        .map(RxLambda(MappingFunction(6), 5))
            }
        }
    }
}
