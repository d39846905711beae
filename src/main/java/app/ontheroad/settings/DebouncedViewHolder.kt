package app.ontheroad.settings

import android.bluetooth.BluetoothAdapter
import android.view.ViewGroup
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.detail.clicks as click
import app.binding.ButtonPanelBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter

class DebouncedViewHolder(private val binding: ButtonPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var viewModel: TripSettingsPresenter

    override fun attachActivity(component: ComponentHolder) {
        viewModel = (component as UiComponent).appComponent.tripSettingsPresenterProvider.get() as TripSettingsPresenter
    }

    /**
     * Subscribed once per holder at creation rather than per bind, because this handler needs no
     * item.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // debounce passes a click on only after ten quiet seconds. A burst of taps gives one
        // callback, ten seconds after the last tap.
        // The click turns Bluetooth on when it is off (CallbackDispatcher kind 27's request).
        binding.button.click().debounce(10L, TimeUnit.SECONDS).`as`(autoDisposeOnRecycle<Any>())
            .subscribe { BluetoothAdapter.getDefaultAdapter()?.takeIf { !it.isEnabled }?.enable() }
    }
}
