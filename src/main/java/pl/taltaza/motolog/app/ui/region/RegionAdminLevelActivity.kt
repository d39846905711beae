/*
 * Hosts RegionSelectionFragment for one vehicle. inject fills the lazy base dependencies and the
 * trip settings presenter. onCreate then reads the vehicle from the intent, passes its id to that
 * presenter and adds the fragment only on first creation.
 */
package pl.taltaza.motolog.app.ui.region

import android.os.Bundle
import pl.taltaza.android.arch.base.component.BaseComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import providers.LazyProviders
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter

class RegionAdminLevelActivity : LifecycleObserverActivity() {

    @Inject
    lateinit var tripSettingsPresenter: TripSettingsPresenter

    override fun inject(inject: Any) {
        val component = inject as BaseComponent
        (component as? MotoActivityComponent)?.run {
            val uiComponent = this as UiComponent
            val appComponent = uiComponent.appComponent
            contextLazy = LazyProviders.lazy(appComponent.context)
            baseServiceLazy = LazyProviders.lazy(appComponent.baseServiceProvider)
            baseHelperLazy = LazyProviders.lazy(appComponent.baseHelperProvider)
            tripSettingsPresenter = uiComponent.componentProvider.tripSettingsPresenterProvider.get() as TripSettingsPresenter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regions)
        // A missing extra, or one that is not a Vehicle, closes the activity, and return skips the
        // presenter and fragment setup.
        val vehicle = intent.getSerializableExtra("EXTRA_VEHICLE") as? Vehicle
            ?: run {
                finish()
                return
            }
        tripSettingsPresenter.vehicleIdSubject.onNext(vehicle.id)

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, RegionSelectionFragment())
                .commit()
        }
    }

    companion object
}
