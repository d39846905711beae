/*
 * Shows the vehicle-movement setting as a fixed single-item list under its toolbar title, with the
 * presenter's loading state driving a progress indicator.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import app.di2.UiComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import android.view.View
import io.reactivex.Observable
import app.ui.list.TripItem
import javax.inject.Inject
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

internal class OnVehicleMovementDetectedFragment : ToolbarBindingFragment() {

    companion object {
        fun newInstance(): OnVehicleMovementDetectedFragment =
            OnVehicleMovementDetectedFragment()
    }

    override fun injectMembers(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    @Inject
    lateinit var presenter: TripSettingsPresenter

    /**
     * The presenter serves as the lifecycle observer, although the list shown here is built
     * without any presenter stream.
     */
    override fun getLifecycleObserver() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.enable_on_vehicle_movement_detected)
    }

    override fun onResume() {
        super.onResume()
        // Observable.just sends this one-element list once and then completes, so the screen shows
        // the same single TripItem for as long as it stays resumed. Its text comes from
        // presenter.context.getString.
        subscribeObservable(Observable.just(listOf(TripItem(presenter.context.getString(2131952757)))))
        subscribeSubject(presenter.loading, ::showProgressIndicator)
    }
}
