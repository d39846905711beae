package trip.edit.ui

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import app.binding.ImageInputBinding

class TripEditPresenterHolder(binding: ImageInputBinding) : TagInputHolder(binding) {

    @Inject
    lateinit var presenter: IndexedProvider

    /**
     * m must be a UiComponent, or the cast throws.
     */
    override fun setItem(m: ComponentHolder) {
        val g = m as UiComponent

        this.activity = g.activityProvider.get() as FragmentActivity
        // This replaces the injected presenter with the parent component's one, so the holder
        // shares the parent's presenter.
        this.presenter = g.parentComponent.presenterProvider.get() as IndexedProvider
    }

    override fun providePresenter(): ScheduleItem {
        return this.presenter
    }
}
