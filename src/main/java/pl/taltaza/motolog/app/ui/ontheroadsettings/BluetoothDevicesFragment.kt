/*
 * Shows the Bluetooth devices list under its toolbar title, plus the presenter's loading state as
 * a progress indicator. Both subscriptions are made in onResume through the base class helpers,
 * and the presenter is supplied as the value of getLifecycleObserver.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import android.view.View
import io.reactivex.Observable
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

internal class BluetoothDevicesFragment : ToolbarBindingFragment() {

    companion object {
        fun newInstance(): BluetoothDevicesFragment =
            BluetoothDevicesFragment()
    }

    override fun injectMembers(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    @Inject
    lateinit var presenter: TripSettingsPresenter

    override fun getLifecycleObserver() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.bluetooth_devices)
    }

    override fun onResume() {
        super.onResume()
        // combineLatest emits nothing until loading and bluetoothRequestCompleted have each
        // emitted once. After that it rebuilds the model from the latest pair whenever either one
        // emits; the lambda's enableUI parameter receives the loading value. toBluetoothItems
        // turns each model into the list that is shown.
        subscribeObservable(
            Observable.combineLatest(
                presenter.loading,
                presenter.bluetoothRequestCompleted,
                { enableUI, bluetoothRequestCompleted ->
                    BluetoothPermissionPresentationModel(
                        enableUI,
                        bluetoothRequestCompleted
                    )
                }).map(presenter::toBluetoothItems))
        // The same loading stream also drives the progress indicator on its own, so the indicator
        // can change before bluetoothRequestCompleted has emitted.
        subscribeSubject(presenter.loading, ::showProgressIndicator)
    }
}
