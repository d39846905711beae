/*
 * Callbacks into MainPresenter, picked by an action code fixed at construction.
 */
package app.navigation

import pl.taltaza.motolog.common.model.vehicle.Vehicle

class PresenterCallback(val presenter: MainPresenter, val action: Int):
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (action) {
            0 -> {
                val hideStatistics = p1 as Boolean
                // Code 0 moves the user off DASHBOARD to TIMELINE when statistics become hidden.
                // It returns the inverse flag, meaning statistics are shown.
                if (hideStatistics && presenter.selectedTab.value == MainTab.DASHBOARD)
                    presenter.selectTabById(MainTab.TIMELINE.id)
                !hideStatistics
            }
            1 -> {
                val v = p1 as Vehicle
                // Code 1 ignores the vehicle and only marks the location service as started.
                presenter.locationServicePresenter.get().isStarted.onNext(true)
                Unit
            }
            else -> {
                val hasNoVehicle = p1 as Boolean
                // Other codes show the no-vehicle tab, or else the selected tab, falling back to
                // TIMELINE if none is set.
                if (hasNoVehicle)
                    presenter.tabSubject.onNext(NoVehicleTab.NO_VEHICLE)
                else
                    presenter.tabSubject.onNext(presenter.selectedTab.value ?: MainTab.TIMELINE)
                Unit
            }
        }
    }
}
