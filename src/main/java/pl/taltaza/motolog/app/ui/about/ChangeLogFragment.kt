/*
 * Shows the change log as a list under a toolbar, with the presenter fetched by hand from the app
 * component instead of by member injection. Its data stream is subscribed again on each resume, so
 * the list shows whatever that stream emits while the fragment is in front.
 */
package pl.taltaza.motolog.app.ui.about

import android.os.Bundle
import android.view.View
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import app.changelog.DialogHandler

class ChangeLogFragment : ToolbarBindingFragment() {

    companion object {
    }

    @Inject
    lateinit var changeLogPresenter: DialogHandler

    /**
     * Throws ClassCastException unless the injector is a MotoActivityComponent that is also a
     * UiComponent. This method also sets injectedContext.
     */
    override fun inject(injector: Any) {
        val component = (injector as MotoActivityComponent) as UiComponent
        val appComponent = component.appComponent
        injectedContext = appComponent.context.get()
        changeLogPresenter = appComponent.provider(DialogHandler::class.java).get()
    }

    override fun onResume() {
        super.onResume()
        subscribeItemsSingle(changeLogPresenter.dataStream() as io.reactivex.Observable<out List<Any>>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.title_activity_recent_changes)
    }
}
