package vehicle

import app.bottomsheet.BottomSheetModelDialogFragment
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehiclelist.TimelineVehicleItemPresenter
import vehiclelist.TimelineVehicleItemPresenterImpl
import javax.inject.Inject

/**
 * The options sheet of a vehicle card (R.menu.menu_options), on the timeline and in the vehicle list: each pick goes
 * to the cards' presenter, whose streams the screen under the sheet follows.
 */
class VehicleOptionsSheet @Inject constructor() : BottomSheetModelDialogFragment<Vehicle>() {

    @Inject
    lateinit var presenter: TimelineVehicleItemPresenter

    override fun onModelItemSelected(model: Vehicle, itemId: Int) {
        val cards = presenter as TimelineVehicleItemPresenterImpl
        // Item ids not listed here are ignored.
        when (itemId) {
            R.id.vehicle_options_edit -> cards.editClicks.onNext(model)
            R.id.vehicle_options_stats -> cards.statsClicks.onNext(model)
            R.id.vehicle_options_trip_settings -> cards.tripSettingsClicks.onNext(model)
            R.id.vehicle_options_display_settings -> cards.displaySettingsClicks.onNext(model)
            R.id.vehicle_options_units -> cards.unitsClicks.onNext(model)
            R.id.vehicle_options_delete -> cards.deleteClicks.onNext(model)
        }
    }

    override fun inject(injectable: Any?) {
        // The graph fills the @Inject fields, the presenter among them (the screen's own, as its cards have).
        (injectable as MotoActivityComponent).inject(this)
    }
}
