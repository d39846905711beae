package stats

import app.finance.StatsActivityPresenter
import app.stats.VehiclePresenter
import javax.inject.Inject

/**
 * The statistics screen follows the current vehicle through [vehicleHolder].
 */
class StatsActivityPresenterImpl @Inject constructor(
    val vehicleHolder: VehiclePresenter
) : StatsActivityPresenter
