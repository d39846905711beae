package pl.taltaza.motolog.app.ui.trip.view

import android.view.ViewGroup

import com.jakewharton.rxbinding2.view.RxView

import javax.inject.Inject

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.binding.ButtonPanelBinding
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardConsumer
import app.recycler.BaseViewHolder

class TripFooterViewHolder(val binding: ButtonPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TripViewModel

    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent

        presenter = uiComponent.tripComponent.tripViewModel.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        with(binding) {
            // Always enabled on creation, since no state stream toggles this button.
            button.isEnabled = true
            // Clicks go to the holder itself through DashboardConsumer. This relies on
            // attachActivity having set presenter first.
            RxView.clicks(button)
                    .`as`(autoDisposable())
                    .subscribe(DashboardConsumer(this@TripFooterViewHolder, 27))
        }
    }

}
