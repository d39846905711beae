/*
 * Tag input holder for trip editing that, in attachActivity, takes its activity and presenter from
 * the UI component's providers; getPresenter returns that presenter, and because the field is
 * lateinit, calling it before attachActivity throws.
 */
package trip.edit.ui

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import app.binding.ImageInputBinding
import app.bill.edit.ScheduleItem
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ui.tag.TagInputHolder

class TripEditPresenterHolder(binding: ImageInputBinding) : TagInputHolder(binding) {

    @Inject
    lateinit var presenter: IndexedProvider

    /**
     * component must be a UiComponent, or the cast throws.
     */
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent

        this.activity = uiComponent.activityProvider.get() as FragmentActivity
        this.presenter = uiComponent.parentComponent.tripTagPresenterProvider.get()
    }

    override fun getPresenter(): ScheduleItem {
        return this.presenter
    }
}
