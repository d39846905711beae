/*
 * Exposes an injected VehiclePresenter as a CalculatedStatsProvider and declares no members of its
 * own.
 */
package app.finance

import app.stats.VehiclePresenter
import javax.inject.Inject

class CurrentVehicleProviderImpl @Inject constructor(
    val currentVehicleHolder: VehiclePresenter
): CalculatedStatsProvider {
}
