package pl.taltaza.motolog.app.ui.trip.view

import android.view.ViewGroup

import javax.inject.Inject

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.binding.ButtonPanelBinding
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
            // Its click's handler (DashboardConsumer kind 27, the reload quota of TripPresenterAction
            // kinds 6 to 9) is not in the build: the list shows no footer row.
        }
    }

}
