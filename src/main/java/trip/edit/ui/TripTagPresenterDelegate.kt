package trip.edit.ui

import javax.inject.Inject
import app.ui.tag.TagViewHolder
import app.views.FourViewBinding

class TripTagPresenterDelegate(binding: FourViewBinding) : TagViewHolder(binding) {

    @Inject
    lateinit var presenter: IndexedProvider

    override fun setItem(m: ComponentHolder) {
        val c = m as UiComponent

        // m must be a UiComponent, and the presenter is taken from the parent component rather
        // than left as injected.
        this.presenter = c.parentComponent.presenterProvider.get() as IndexedProvider
    }

    override fun providePresenter(): ScheduleItem {
        return this.presenter
    }
}
