package app.bill.edit

import app.binding.ImageInputBinding
import app.ui.tag.TagInputHolder
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import javax.inject.Inject

internal class PresenterViewHolder(
    binding: ImageInputBinding
) : TagInputHolder(binding) {

    @Inject override lateinit var presenter: TagPresenter

    /**
     * A component that is not a UiComponent throws ClassCastException; both activity and presenter
     * are set here.
     */
    override fun attachActivity(component: MotoActivityComponent) {
        component as UiComponent
        activity = component.activityProvider.get()
        presenter = component.activityComponent.tagPresenterProvider.get()
    }
}
