/*
 * A tag input holder that, once injected, takes the host activity and the revenue tag presenter
 * from the UiComponent. getPresenter returns that presenter, so the input works on the revenue tag
 * list.
 */
package app.bill.edit

import app.binding.ImageInputBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ui.tag.TagInputHolder
import javax.inject.Inject

class TagFragmentDelegate(binding: ImageInputBinding) : TagInputHolder(binding) {

	@Inject
	lateinit var tagPresenter: ScheduleObserver

	override fun inject(component: ComponentHolder) {
		component as UiComponent
		activity = component.activityProvider.get()
		tagPresenter = component.screenComponent.revenueTagPresenterProvider.get()
	}

	override fun getPresenter() = tagPresenter

}
