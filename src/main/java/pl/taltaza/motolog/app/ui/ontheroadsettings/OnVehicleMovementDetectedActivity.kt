package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Opens the vehicle-movement trip setting for one vehicle. It takes the Vehicle from the
 * EXTRA_VEHICLE extra, assigns its id to the injected TripSettingsPresenter, and adds
 * OnVehicleMovementDetectedFragment to fragment_container only when savedInstanceState is null,
 * because the fragment manager restores it on recreation. An absent or non-Vehicle extra makes the
 * activity finish with nothing added.
 */
internal class OnVehicleMovementDetectedActivity : LifecycleObserverActivity() {

    companion object {}

    /**
     * Injection happens only for a UiComponent; otherwise the lateinit presenter stays unset, and
     * onCreate fails with UninitializedPropertyAccessException.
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
                .add(R.id.fragment_container, OnVehicleMovementDetectedFragment.newInstance())
                .commit()
        }
    }
}
