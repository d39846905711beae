/*
 * Handles three results in the fill editor, chosen by kind. Kind 0 receives a vehicle and decides
 * how to bind the edited fill, based on whether the fill has a valid id and whether it belongs to
 * that vehicle. It then hands the repository results on to FillUpdateAction, FillActionHandler or
 * FuelActionFunction. Kind 1 adds a fuel entry for a chosen fuel type, and any other kind logs a
 * fill-added event for a false result.
 */
package app.fuel2

import android.os.Bundle
import settings.FuelTypes.FuelType
import app.analytics2.FillAddedEvent
import app.analytics2.FillAddedFunction
import app.analytics2.ReviewTrapController

import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class FillSaveFunction(@JvmField val presenter: FillEditPresenter, @JvmField val fill: Fill?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * Fixes kind to 0, the vehicle-binding path.
     */
    constructor(fill: Fill?, presenter: FillEditPresenter) : this(presenter, fill, 0)

    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as Vehicle
            when {
                fill == null -> presenter.bindFill(p1, null)
                // A saved fill that belongs to another vehicle: that vehicle and the fill's stream
                // go together to FillUpdateAction kind 1, which shows that vehicle and binds the
                // fill to it.
                fill.idValid && fill.vehicleId != p1.id -> {
                    Q4.l_2.u(
                            presenter.vehicleRepository.getItem(fill.vehicleId),
                            presenter.fillRepository.getFlowableOfItem(fill.vehicleId, fill.id),
                            BiFunctionAdapter(FillUpdateAction(presenter, 1), 29)
                    ).b()
                }
                // A saved fill of this vehicle: its stored copy is loaded and handled together
                // with the received vehicle.
                fill.idValid -> {
                    presenter.fillRepository
                            .getFlowableOfItem(fill.vehicleId, fill.id)
                            .a(CallbackAdapter(0, FillActionHandler(presenter, p1, 3)))
                }
                // An unsaved fill tied to another vehicle loads that vehicle first; a null fill or
                // a match binds straight to the received vehicle.
                fill.vehicleId != p1.id -> {
                    presenter.vehicleRepository
                            .getItem(fill.vehicleId)
                            .a(CallbackAdapter(1, FuelActionFunction(presenter, 23)))
                }
                else ->
                    presenter.bindFill(p1, null)
            }
            Unit
        }
        1 -> {
            val fuelTypeSymbol = p1 as String
            // The stored preference for the fuel type group of the given symbol seeds the new
            // entry.
            val fuelTypePref: String = presenter.rxPref.getFuelTypePref(FuelType.create(fuelTypeSymbol).fuelTypeGroup).a()
            val entry = FuelEntry(0.0, fuelTypePref, 0.0, fuelTypeSymbol, true, false)
            presenter.bindFuelEntry(entry, presenter.fuelTypeSubject, presenter.quantitySubject, presenter.totalCostSubject, presenter.priceSubject, presenter.fuelEntryListSubject, presenter.fuelEntryUpdateSubject)
            // The entry is added to the fill after it has been bound; fill must be non-null here,
            // or !! throws.
            fill!!.fuelEntries.add(entry)
            Unit
        }
        else -> {
            p1 as Boolean
            // Only a false result logs FILL_ADDED. The bundle carries FILL_ADDED_WITH_GS = 1 when
            // the fill has a gas station and is empty otherwise.
            if (!p1) {
                (presenter.reviewTrap as ReviewTrapController)
                        .subscribeToEvent(FillAddedEvent::class.java, FillAddedFunction)
                val hasGasStation = fill!!.gasStation != null
                presenter.analytics.eventLogger.logEvent(Bundle().apply {
                    if (hasGasStation) putLong("FILL_ADDED_WITH_GS", 1L)
                }, "FILL_ADDED")
            }
            Unit
        }
    }
}
