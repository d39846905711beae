package app.ontheroad.settings

import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/** A settings row's action on the screen's vehicle ([kind] names the row): handed to the presenter's [TripSettingsPresenter.vehicleRequests]. */
class PresenterCallback(val presenter: TripSettingsPresenter, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        presenter.vehicleRequests.onNext(kind to p1 as Vehicle)
        return Unit
    }
}
