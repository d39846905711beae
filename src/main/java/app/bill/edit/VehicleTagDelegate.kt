/*
 * Works like the revenue tag row holder but takes its presenter from the vehicle tag provider.
 * inject must run before getPresenter reads the lateinit field.
 */
package app.bill.edit

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ui.tag.TagViewHolder
import app.views.FourViewBinding
import javax.inject.Inject

class VehicleTagDelegate(binding: FourViewBinding) : TagViewHolder(binding) {
	
	@Inject
	lateinit var tagPresenter: ScheduleListener

	override fun inject(component: ComponentHolder) {
		tagPresenter = (component as UiComponent).screenComponent.vehicleTagPresenterProvider.get()
	}

	override fun getPresenter() = tagPresenter
}
