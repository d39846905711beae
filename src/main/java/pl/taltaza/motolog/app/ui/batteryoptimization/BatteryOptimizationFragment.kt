/*
 * Shows battery optimisation state under a toolbar titled for that screen, rendering the
 * presenter's state stream as items on each resume.
 */
package pl.taltaza.motolog.app.ui.batteryoptimization

import android.os.Bundle
import android.view.View
import battery.BatteryOptimizationPresenter
import battery.BatteryOptimizationPresenterImpl
import handlers.FragmentCallback
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

class BatteryOptimizationFragment : ToolbarBindingFragment() {

    companion object {
    }

    @Inject
    lateinit var presenter: BatteryOptimizationPresenter

    override fun inject(injector: Any) {
        (injector as? UiComponent)?.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Both streams exist only on BatteryOptimizationPresenterImpl, so an injected presenter of
        // another class throws ClassCastException here.
        subscribeItemsSingle((presenter as BatteryOptimizationPresenterImpl).stateStream)
        // resumeStream events go to FragmentCallback with selector 24 instead of into the item
        // list.
        subscribeObservable(
            (presenter as BatteryOptimizationPresenterImpl).resumeStream,
            FragmentCallback(this, 24)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarHolder.toolbar?.setTitle(R.string.title_battery_optimisation_activity)
    }
}
