/*
 * Binds a search text field to the location presenter in both directions: edits go to a
 * HolderCallback, and each value noteSubject emits is written back into the field. attachActivity
 * reads the presenter from the activity component, so it must run before onViewHolderCreated uses
 * it.
 */
package app.ui.items

import android.view.ViewGroup
import app.binding.SearchFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.tracking.LocationServicePresenter
import app.ui.handlers.HolderCallback
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ViewBindings

class LocationSearchViewHolder(val binding: SearchFieldBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var locationServicePresenter: LocationServicePresenter

    override fun attachActivity(component: UiComponent) {
        locationServicePresenter = (component as ComponentHolder).activityComponent.locationServicePresenterProvider.get() as LocationServicePresenter
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        ViewBindings.onTextChanged(binding.editText, autoDisposeOnRecycle(), HolderCallback(this, 9))
        ViewBindings.bindText(
            locationServicePresenter.noteSubject,
            binding.editText,
            autoDisposeOnRecycle(),
        )
    }
}
