/*
 * Steps of loading a picked gas station location for the fill presenter. Kind 0 looks up the
 * location's prop for the vehicle. Kind 1 passes a new GasStationItem, with a freshly generated id
 * and that prop, to torraTroPickerPresenter.observeCount().
 */
package app.fuel2

import app.ui.gasstation.GasStationItem

import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class LocationResultHandler(@JvmField val presenter: FillEditPresenter, @JvmField val location: TorraTro, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            p1 as Vehicle
            presenter.torraTroPropRep.observeItemSingle(p1.id, location.id)
        }
        1 -> {
            p1 as TorraTroProp?
            presenter.torraTroPickerPresenter.observeCount().d(GasStationItem(presenter.utils.generateId(0L), location, p1))
            Unit
        }
        else -> {
            // The error value is not read; the item is still passed on, with a null prop.
            p1 as Throwable?
            presenter.torraTroPickerPresenter.observeCount().d(GasStationItem(presenter.utils.generateId(0L), location, null))
            Unit
        }
    }
}
