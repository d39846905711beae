package trip.edit.ui

import javax.inject.Inject
import app.bill.edit.ScheduleItem
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ui.tag.TagViewHolder
import app.views.FourViewBinding

class TripTagPresenterDelegate(binding: FourViewBinding) : TagViewHolder(binding) {

    @Inject
    lateinit var presenter: IndexedProvider

    override fun inject(component: ComponentHolder) {
        // component must be a UiComponent, and the presenter is taken from the parent component rather
        // than left as injected.
        this.presenter = (component as UiComponent).parentComponent.tripTagPresenterProvider.get()
    }

    override fun getPresenter(): ScheduleItem {
        return this.presenter
    }
}
