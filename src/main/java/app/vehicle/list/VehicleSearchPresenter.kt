package app.vehicle.list

import search.SearchPresenter
import app.detail.VehicleTimelineItem
import app.lifecycle.LifecycleObserverBase
import app.stats.ServiceMarker
import io.reactivex.processors.BehaviorProcessor
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import vehiclelist.TimelineVehicleItemPresenter
import vehiclelist.VehicleDetailsHolder
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VehicleSearchPresenter @Inject constructor(
    vehicleDetHolder: ServiceMarker,
    override val timelinePresenter: TimelineVehicleItemPresenter,
    override val searchPresenter: SearchPresenter
) : LifecycleObserverBase(), VehicleListPresenter2 {

    /**
     * Seeded with "" so the query side has a value before any typing. An empty query lets every
     * item through.
     */
    private val queryRelay = BehaviorProcessor.createDefault("")

    override fun onQueryTextChange(text: String) {
        queryRelay.onNext(text)
    }

    /**
     * combineLatest emits only after both sources have emitted once. After that it emits on each
     * new value from either source, paired with the latest value from the other.
     */
    override val results: Flowable<List<Any>> =
            Flowable.combineLatest(
                    // The debounce time of the lost RxUtils.debounceQuery is not known; 300 ms here.
                    queryRelay.debounce(300, TimeUnit.MILLISECONDS)
                            .map { it.trim() },
                    // The vehicle holder (the same one TimelinePresenter reads) gives the vehicles.
                    (vehicleDetHolder as VehicleDetailsHolder).vehicleDetailsStream,
                    SearchFilterCombiner()
            )

    class SearchFilterCombiner : BiFunction<String, List<Vehicle>, List<Any>> {
        override fun apply(text: String, vehicles: List<Vehicle>): List<Any> {
            // With non-empty text only the vehicles whose name holds it (any case) are kept
            // (the lost VehicleFilter.matches). E.g. vehicles [a, b] with query "" come back
            // unchanged. Each vehicle is shown as its card.
            val matching = if (text.isEmpty()) vehicles
            else vehicles.filter { it.name.contains(text, ignoreCase = true) }
            return matching.map { VehicleTimelineItem(it) }
        }
    }

    override fun onResume() {
    }
}
