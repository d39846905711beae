package pl.taltaza.motolog.app.ui.common

import app.bill3.ItemMapper
import pl.taltaza.android.arch.dagger.LifecyclePresenter

abstract class BaseSpinnerPresenter(val spinnerVehiclePresenter: VehicleSelectionModel)
    : LifecyclePresenter {

    abstract val ItemSource: c5.S_2<*>

    val selectionSubject = s5.f<Any>()
    val itemSubject = s5.f<Any>()
    val actionSubject = s5.f<Any>()
    val clickSubject = s5.b<Any>()

    /**
     * Each vehicle goes to SpinnerFunction1 kind 0, which republishes it on selectionSubject.
     */
    fun observeSpinner() {
        f5.x_2(spinnerVehiclePresenter.vehicles)
            .c(CalculatedStatsProvider(SpinnerFunction1(this, 0), 14), CalculatedStatsProvider(ItemMapper(27), 15))
    }

    /**
     * Final and empty, so subclasses cannot add teardown here.
     */
    final override fun onDestroy() {
    }
}
