/*
 * Opens the Bluetooth devices settings for one vehicle. It reads a Vehicle from the EXTRA_VEHICLE
 * intent extra, hands its id to the injected TripSettingsPresenter, and adds
 * BluetoothDevicesFragment to fragment_container only when there is no saved state, because after
 * recreation the fragment manager restores that fragment itself. A missing extra, or one that is
 * not a Vehicle, finishes the activity before anything is added.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class BluetoothDevicesActivity : LifecycleObserverActivity() {

    companion object {}

    /**
     * Without a UiComponent nothing is injected, and the presenter access in onCreate throws
     * UninitializedPropertyAccessException.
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
                .add(R.id.fragment_container, BluetoothDevicesFragment.newInstance())
                .commit()
        }
    }
}
