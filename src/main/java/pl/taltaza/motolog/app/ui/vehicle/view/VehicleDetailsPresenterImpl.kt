/*
 * Builds the vehicle details screen state as a Triple of the current vehicle, the detail holder's
 * cost value and the list of rows to show, and re-emits it whenever any input changes. Each new
 * vehicle starts an inner stream that emits it at once and again on every refreshPublisher event,
 * so a refresh pushes the same vehicle through the combination again. The hide-statistics flag
 * picks between two fixed row lists kept in the companion object. Attachment item calls are
 * forwarded to the injected presenter.
 */
package pl.taltaza.motolog.app.ui.vehicle.view

import attachment.AttachmentItemPresenter
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import listitem.ItemRow
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.bl.VehicleDetHolderImpl
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import vehicledata.VehicleDetHolder
import vehicledata.VehicleStatField.*
import vehicledetails.VehicleDetailsContract
import javax.inject.Inject

/**
 * The detail holder must be a VehicleDetHolderImpl, or the cast in combinedDetails throws during
 * construction.
 */
class VehicleDetailsPresenterImpl @Inject constructor(
        private val currentVehicleHolder: CurrentVehicleHolder,
        private val attachmentItemPresenter: AttachmentItemPresenter,
        vehicleDetHolder: VehicleDetHolder
) : MPresenterImpl(), VehicleDetailsContract, AttachmentItemPresenter by attachmentItemPresenter {

    /**
     * combineLatest emits nothing until all three sources have emitted once. switchMap drops the
     * previous vehicle's refresh subscription, so refreshes only repeat the latest vehicle; for
     * example, vehicle A, then two refreshes, then vehicle B yields A, A, A, B. The BUFFER
     * strategy keeps every refresh when the relay-based Observable becomes a Flowable.
     * refreshPublisher is initialized after this property, so this stream must not be subscribed
     * to during construction.
     */
    val combinedDetails: Flowable<Any> =
            Flowables.combineLatest(
                    currentVehicleHolder.vehicle
                            .switchMap { vehicle ->
                                refreshPublisher
                                        .map { vehicle }
                                        .startWith(vehicle)
                                        .toFlowable(BackpressureStrategy.BUFFER)
                            },
                    (vehicleDetHolder as VehicleDetHolderImpl).costStream,
                    currentVehicleHolder.hasHideVehicleStatistics
            ) { vehicle, vehicleDet, hideStatistics ->
                // without statistics only the main items are shown
                Triple(vehicle, vehicleDet, if (hideStatistics) mainItems else allStatisticsItems)
            }

    val detailsPublisher = PublishRelay.create<Any>()
    /**
     * The accepted value is ignored; it only triggers a re-emission of the current vehicle. A
     * PublishRelay does not replay, so events sent before any vehicle has arrived are lost.
     */
    val refreshPublisher = PublishRelay.create<Any>()



    override fun onResume() {
    }

    companion object {
        /**
         * Rows mix ItemRow entries, constants from VehicleStatField and string markers, hence
         * List<Any>.
         */
        private val mainItems: List<Any> =
                listOf(
                        ItemRow(20),
                        NAME,
                        MANUFACTURER,
                        MODEL,
                        DISPLACEMENT,
                        YEAR,
                        MILEAGE,
                        LICENSE_PLATE,
                        VIN,
                        NOTE,
                        ItemRow(10),
                        "Sep",
                        "Attachments",
                        ItemRow(10)
                )

        /**
         * Its first 14 entries match mainItems exactly, so edits to that shared head must be made
         * in both lists. The rest is ten statistic groups, each opened by ItemRow(10), "Sep",
         * ItemRow(10).
         */
        private val allStatisticsItems: List<Any> =
                listOf(
                        ItemRow(20),
                        NAME,
                        MANUFACTURER,
                        MODEL,
                        DISPLACEMENT,
                        YEAR,
                        MILEAGE,
                        LICENSE_PLATE,
                        VIN,
                        NOTE,
                        ItemRow(10),
                        "Sep",
                        "Attachments",

                        //fuel consumption
                        ItemRow(10), "Sep", ItemRow(10),
                        FUEL_CONSUMPTION, FUEL_CONSUMPTION_HIGHWAY, FUEL_CONSUMPTION_CITY,
                        FUEL_CONSUMPTION_MIN, FUEL_CONSUMPTION_MAX,

                        //fuel economy
                        ItemRow(10), "Sep", ItemRow(10),
                        FUEL_ECONOMY, FUEL_ECONOMY_HIGHWAY, FUEL_ECONOMY_CITY,
                        FUEL_ECONOMY_MIN, FUEL_ECONOMY_MAX,

                        //finances
                        ItemRow(10), "Sep", ItemRow(10),
                        FINANCES, FINANCES_THIS_YEAR, FINANCES_THIS_MONTH,
                        FINANCES_THIS_WEEK, FINANCES_PER_MONTH,
                        FINANCES_PER_WEEK, FINANCES_PER_DAY,

                        //reimbursements
                        ItemRow(10), "Sep", ItemRow(10),
                        REIM, REIM_THIS_YEAR, REIM_THIS_MONTH,
                        REIM_THIS_WEEK, REIM_PER_MONTH,
                        REIM_PER_WEEK, REIM_PER_DAY,

                        //revenue
                        ItemRow(10), "Sep", ItemRow(10),
                        REVENUE, REVENUE_THIS_YEAR, REVENUE_THIS_MONTH,
                        REVENUE_THIS_WEEK, REVENUE_PER_MONTH,
                        REVENUE_PER_WEEK, REVENUE_PER_DAY,


                        //total cost
                        ItemRow(10), "Sep", ItemRow(10),
                        TOTAL_COST, TOTAL_COST_THIS_YEAR, TOTAL_COST_THIS_MONTH,
                        TOTAL_COST_THIS_WEEK, TOTAL_COST_PER_MONTH,
                        TOTAL_COST_PER_WEEK, TOTAL_COST_PER_DAY,

                        //fuel cost
                        ItemRow(10), "Sep", ItemRow(10),
                        FILL_COST, FILL_COST_THIS_YEAR, FILL_COST_THIS_MONTH,
                        FILL_COST_THIS_WEEK, FILL_COST_PER_MONTH,
                        FILL_COST_PER_WEEK, FILL_COST_PER_DAY,
                        FILL_COST_PER_DISTANCE,

                        //bill cost
                        ItemRow(10), "Sep", ItemRow(10),
                        BILL_COST, BILL_COST_THIS_YEAR, BILL_COST_THIS_MONTH,
                        BILL_COST_THIS_WEEK, BILL_COST_PER_MONTH,
                        BILL_COST_PER_WEEK, BILL_COST_PER_DAY,


                        //planned revenue
                        ItemRow(10), "Sep", ItemRow(10),
                        PLANNED_REVENUE, PLANNED_REVENUE_THIS_YEAR,
                        PLANNED_REVENUE_THIS_MONTH, PLANNED_REVENUE_THIS_WEEK,

                        //planned cost
                        ItemRow(10), "Sep", ItemRow(10),
                        PLANNED_COST, PLANNED_COST_THIS_YEAR,
                        PLANNED_COST_THIS_MONTH, PLANNED_COST_THIS_WEEK
                )
    }
}
