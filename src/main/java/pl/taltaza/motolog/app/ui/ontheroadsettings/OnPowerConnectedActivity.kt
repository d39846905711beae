/*
 * Opens the power-connected trip setting for one vehicle. The Vehicle comes from the EXTRA_VEHICLE
 * extra, its id is given to the injected TripSettingsPresenter, and OnPowerConnectedFragment is
 * added to fragment_container only on first creation, since the fragment manager restores it after
 * recreation. If the extra is absent or not a Vehicle, the activity finishes and adds nothing.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class OnPowerConnectedActivity : LifecycleObserverActivity() {

    companion object {}

    /**
     * If the component is not a UiComponent, injection is skipped, and tripSettingsPresenter
     * throws UninitializedPropertyAccessException when onCreate reads it.
     */
    override fun injectMembers(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    @Inject
    lateinit var tripSettingsPresenter: TripSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic)

        val vehicle = intent.getSerializableExtra("EXTRA_VEHICLE") as? Vehicle
        if (vehicle == null) {
            finish()
            return
        } else {
            tripSettingsPresenter.vehicleId = vehicle.id
        }

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, OnPowerConnectedFragment.newInstance())
                .commit()
        }
    }
}
