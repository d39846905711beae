/*
 * Hosts the battery optimisation fragment and hands the injected presenter to the base class as
 * its resume listener through getLifecycleObserver.
 */
package pl.taltaza.motolog.app.ui.batteryoptimization

import android.os.Bundle
import battery.BatteryOptimizationPresenter
import app.di2.UiComponent
import javax.inject.Inject
import app.fuel.ActivityNavigator
import app.lifecycle.ResumeListener
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class BatteryOptimizationActivity : LifecycleObserverActivity() {

    @Inject
    lateinit var presenter: BatteryOptimizationPresenter

    @Inject lateinit var toolbarSetup: ActivityNavigator

    /**
     * The safe cast skips injection for other injector types and leaves presenter uninitialised.
     * getLifecycleObserver would then throw UninitializedPropertyAccessException.
     */
    override fun inject(injector: Any) {
        (injector as? UiComponent)?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_container_view)
        // Runs only on first creation, so recreation does not stack a second fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.page_container, BatteryOptimizationFragment())
                .commit()
        }
    }

    override fun getLifecycleObserver(): ResumeListener {
        return presenter
    }
}
