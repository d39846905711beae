/*
 * Loads or observes a vehicle's trip report definitions through the presenter's DAO, and pushes
 * selected results into the presenter's holders. Kinds 0, 2, 3 and 4 take a Vehicle and return a
 * stream built on loadForVehicle or observeForVehicle, adapted through ActionAdapter with the
 * matching kinds. Kind 1 pushes a pair into dataHolder, any other kind pushes one into
 * summaryHolder, and both return Unit.
 */
package tripreport

import app.ui.VehicleTransformer
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// One of several callbacks in a single class; [kind] picks which one runs.
class VehicleQueryFunction(val repository: TripReportPresenter, val kind: Int) : Function1<Any, Any> {
    override fun invoke(vehicle: Any): Any {
        val repo = repository
        when (kind) {
            0 -> {
                val v = vehicle as Vehicle

                // VehicleTransformer kind 12 is reached through ActionAdapter.apply kind 6, while
                // kind 4 below pairs VehicleTransformer 11 with adapter kind 4.
                return repo
                    .tripReportDefDao
                    .loadForVehicle(v)
                    .map(
                        ActionAdapter(
                            VehicleTransformer(
                                v,
                                12
                            ),
                            6
                        )
                    )
            }
            1 -> {
                repo.dataHolder.onNext(vehicle as Pair<Vehicle, List<TripReportDef>>)
                return Unit
            }
            2 -> {
                val v = vehicle as Vehicle

                // flatMap requires each result to be a MaybeSource, so the adapter is cast to that
                // Function type; the filter mapper is reached through adapter kind 5.
                return repo
                    .tripReportDefDao
                    .loadForVehicle(v)
                    .flatMap(
                        ActionAdapter(
                            TripReportFilterMapper(
                                repo,
                                v,
                                0
                            ),
                            5
                        ) as Function<Any, MaybeSource<Any>>
                    )

            }
            3 -> {

                val v = vehicle as Vehicle

                // Unlike the other query kinds, this one observes the DAO rather than loading
                // once, using filter mapper kind 1 under adapter kind 12.
                return repo
                    .tripReportDefDao
                    .observeForVehicle(v)
                    .H(
                        ActionAdapter(
                            TripReportFilterMapper(
                                repo,
                                v,
                                1
                            ),
                            12
                        )
                    )
            }
            4 -> {
                val v = vehicle as Vehicle

                return repo
                    .tripReportDefDao
                    .loadForVehicle(v)
                    .map(
                        ActionAdapter(
                            VehicleTransformer(
                                v,
                                11
                            ),
                            4
                        )
                    )
            }
            else -> {
                // Like kind 1, this emits to a holder and returns Unit, so callers use it only for
                // that side effect.
                repo.summaryHolder.onNext(vehicle as Pair<Vehicle, TripReportDef>)
                return Unit
            }
        }
    }
}
