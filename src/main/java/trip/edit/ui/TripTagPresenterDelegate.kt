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

    override fun inject(m: ComponentHolder) {
        val c = m as UiComponent

        // m must be a UiComponent, and the presenter is taken from the parent component rather
        // than left as injected.
        this.presenter = c.parentComponent.tripTagPresenterProvider.get()
    }

    override fun getPresenter(): ScheduleItem {
        return this.presenter
    }
}
