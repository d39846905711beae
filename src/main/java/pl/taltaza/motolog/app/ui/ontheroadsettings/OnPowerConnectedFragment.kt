/*
 * Shows the power-connected setting as a fixed one-item list under its toolbar title, and the
 * presenter's loading state as a progress indicator.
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

internal class OnPowerConnectedFragment : ToolbarBindingFragment() {

    companion object {
        fun newInstance(): OnPowerConnectedFragment =
            OnPowerConnectedFragment()
    }

    override fun injectMembers(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    @Inject
    lateinit var presenter: TripSettingsPresenter

    /**
     * The presenter is returned as the lifecycle observer even though the list content here comes
     * from no presenter stream.
     */
    override fun getLifecycleObserver() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.enable_when_power_connected)
    }

    override fun onResume() {
        super.onResume()
        // Observable.just emits this one list and completes, so the content does not change while
        // the screen is resumed. The list's single TripItem holds the text that
        // presenter.context.getString returns.
        subscribeObservable(Observable.just(listOf(TripItem(presenter.context.getString(2131952756)))))
        subscribeSubject(presenter.loading, ::showProgressIndicator)
    }
}
