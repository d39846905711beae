package vehicle

import app.bottomsheet.BottomSheetModelDialogFragment
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject

/**
 * The options sheet of a timeline vehicle card (R.menu.menu_options): each pick opens the screen
 * for the sheet's vehicle.
 */
class VehicleOptionsSheet @Inject constructor() : BottomSheetModelDialogFragment<Vehicle>() {

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    override fun onModelItemSelected(model: Vehicle, itemId: Int) {
        // Item ids not listed here are ignored.
        when (itemId) {
            R.id.vehicle_options_edit -> navigationHelper.openVehicleEdit(activity, model)
            R.id.vehicle_options_stats -> navigationHelper.openStats(activity, model, StatTab.VEHICLE.id)
            R.id.vehicle_options_trip_settings -> navigationHelper.openTripSettings(activity, model)
            R.id.vehicle_options_display_settings -> navigationHelper.openVehicleDisplaySettings(activity)
        }
    }

    override fun inject(injectable: Any?) {
        // The graph fills the @Inject fields, the navigator among them.
        (injectable as MotoActivityComponent).inject(this)
    }
}
