package app.ontheroad.settings

import android.view.ViewGroup
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.rxview.click
import app.stats.CallbackDispatcher
import app.binding.ButtonPanelBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject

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
        binding.button.click().debounce(10L, TimeUnit.SECONDS).subscribe(autoDisposeOnRecycle()).accept(CallbackDispatcher(this, 27))
    }
}
