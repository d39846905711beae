/*
 * Tag input row that takes its activity and presenter from the UI component in attachActivity and
 * hands that presenter to TagInputHolder through getPresenter, so attachActivity must run before
 * the presenter is read.
 */
package app.bill.edit

import app.binding.ImageInputBinding
import app.ui.tag.TagInputHolder
import app.di2.ComponentHolder
import app.di2.UiComponent
import javax.inject.Inject

internal class PresenterViewHolder(
    binding: ImageInputBinding
) : TagInputHolder(binding) {

    @Inject lateinit var tagPresenter: ScheduleListener

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        activity = component.activityProvider.get()
        // The vehicle tag presenter: TagFragmentDelegate is the revenue tags' input row.
        tagPresenter = component.activityComponent.vehicleTagPresenterProvider.get()
    }

    override fun getPresenter() = tagPresenter
}
