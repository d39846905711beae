/*
 * Produces the vehicle list as a stream that re-filters vehicle items whenever the search query or
 * the detail holder's stat stream changes. The query is debounced and trimmed first, and stats
 * become items through toVehicleItems before filterVehicleItems applies the query.
 */
package pl.taltaza.motolog.app.ui.vehicle.list

import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.app.bl.VehicleDetHolderImpl
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import rxextensions.debounceToFlowable
import search.SearchPresenter
import vehicledata.VehicleDetHolder
import vehiclelist.TimelineVehicleItemPresenter
import vehiclelist.VehicleListPresenterContract
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * TimelineVehicleItemPresenter calls are forwarded to the injected instance. The detail holder
 * must be a VehicleDetHolderImpl, or the cast in combinedVehicles throws during construction.
 */
class VehicleListPresenterImpl @Inject constructor(
        vehicleDetHolder: VehicleDetHolder,
        private val timelineVehicleItemPresenter: TimelineVehicleItemPresenter,
        private val searchPresenter: SearchPresenter
): MPresenterImpl(), VehicleListPresenterContract, TimelineVehicleItemPresenter by timelineVehicleItemPresenter {

    /**
     * Seeded with a default so combineLatest already has a query and can emit as soon as the first
     * vehicle items arrive.
     */
    private val queryBehaviorSubject = BehaviorSubject.createDefault("")

    // search query combined with the vehicles of the detail holder
    val combinedVehicles: Flowable<Any> = Flowables.combineLatest(
            queryBehaviorSubject
                    .debounceToFlowable(TimeUnit.MILLISECONDS)
                    .map { query -> query.trim() },
            (vehicleDetHolder as VehicleDetHolderImpl).statStream
                    .map(::toVehicleItems)
    ) { query, vehicleItems -> filterVehicleItems(vehicleItems, query) }

    override fun onResume() {

    }

}
