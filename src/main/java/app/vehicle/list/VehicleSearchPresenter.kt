package app.vehicle.list

import search.SearchPresenter
import app.billing.DispatchFunction
import app.lifecycle.LifecycleObserverBase
import app.stats.ServiceMarker
import app.stats.VehicleStatsViewModel
import app.ui.vehicle.VehicleFilter
import io.reactivex.processors.BehaviorProcessor
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import rxutil.RxUtils
import io.reactivex.Flowable
import Q4.s_2
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VehicleSearchPresenter @Inject constructor(
    vehicleDetHolder: ServiceMarker,
    val timelinePresenter: LabeledRow,
    private val searchPresenter: SearchPresenter
) : LifecycleObserverBase(), VehicleListPresenter2, LabeledRow {
    override val itemClicks get() = timelinePresenter.itemClicks
    override val itemLongClicks get() = timelinePresenter.itemLongClicks
    override fun onVehicleSelected(vehicle: Vehicle) = timelinePresenter.onVehicleSelected(vehicle)
    override val deleteRequests get() = timelinePresenter.deleteRequests
    override val events: s_2<Any> get() = timelinePresenter.events
    override val editRequests get() = timelinePresenter.editRequests
    override val shareRequests get() = timelinePresenter.shareRequests
    override val reportRequests get() = timelinePresenter.reportRequests
    override val openRequests get() = timelinePresenter.openRequests
    override val addRequests get() = timelinePresenter.addRequests

    /**
     * Seeded with "" so the query side has a value before any typing. An empty query lets every
     * item through.
     */
    private val queryRelay = BehaviorProcessor.createDefault("")

    /**
     * combineLatest emits only after both sources have emitted once. After that it emits on each
     * new value from either source, paired with the latest value from the other.
     */
    internal val results: Flowable<Collection<Any?>> =
            Flowable.combineLatest(
                    RxUtils.debounceQuery(queryRelay, TimeUnit.MILLISECONDS)
                            .map(DispatchingConsumer(2, DispatchFunction(22))),
                    (vehicleDetHolder as VehicleStatsViewModel).tripsRelay.map(DispatchingConsumer(3, DispatchFunction(23))),
                    SearchFilterCombiner()
            )

    class SearchFilterCombiner : BiFunction<Any, Any, Collection<Any?>> {
        override fun apply(query: Any, models: Any): Collection<Any?> {
            val items = models as List<Any?>
            val text = query as String
            // models must be a List and query a String. With non-empty text, each item must be a
            // VehicleFilter. E.g. items [a, b] with query "" come back unchanged.
            return if (text.isEmpty()) items
            else items.filter { (it as VehicleFilter).matches(text) }
        }
    }

    override fun onResume() {
    }
}
