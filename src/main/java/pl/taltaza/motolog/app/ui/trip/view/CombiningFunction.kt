/*
 * A three-argument function whose work kind picks, with first and second holding what that kind
 * expects. Kinds 0 and 1 pass a location id and an optional name and description to a
 * TripLocationUpdater, wrapped in a DelegatingCallback, on the TripDet's trip model stream and
 * return Unit. Any other kind returns a ScreenFactory provider's result for two floats and the
 * axis cache of a list.
 */
package pl.taltaza.motolog.app.ui.trip.view

import chart.ScreenFactory
import app.chart.ChartConfig
import app.trip3.CombinedTripRepository
import app.trip2.TripDet

class CombiningFunction(
    val kind: Int,
    val first: Any,
    val second: Any
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kinds 0 and 1 differ only in the updater kind (1 or 0) and the callback kind (11 or 10),
        // and DelegatingCallback.accept sends both callback kinds to the updater.
        return when (kind) {
            0 -> {
                val updatedTorraTroId = p1 as String
                val stationName = p2 as String?
                val description = p3 as String?
                val viewModel = first as TripViewModel
                (viewModel.tripRepository as CombinedTripRepository)
                    .modelFlowable((second as TripDet).trip)
                    .a(
                        DelegatingCallback(
                            TripLocationUpdater(updatedTorraTroId, stationName, description, viewModel, 1),
                            11
                        )
                    )
                Unit
            }

            1 -> {
                val updatedTorraTroId = p1 as String
                val stationName = p2 as String?
                val description = p3 as String?
                val viewModel = first as TripViewModel
                (viewModel.tripRepository as CombinedTripRepository)
                    .modelFlowable((second as TripDet).trip)
                    .a(
                        DelegatingCallback(
                            TripLocationUpdater(updatedTorraTroId, stationName, description, viewModel, 0),
                            10
                        )
                    )
                Unit
            }

            else -> {
                // Any argument of the wrong type makes these casts throw ClassCastException.
                val dets = p3 as List<*>
                (first as ScreenFactory)
                    .provider
                    .invoke(
                        p1 as Float?,
                        p2 as Float?,
                        (second as ChartConfig).axisCache.invoke(dets)
                    )
            }
        }
    }
}
