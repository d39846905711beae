/*
 * Hosts the More tab's settings list and wires the account presenter's streams to their reactions.
 * injectComponent fills the presenter and the navigator by hand from the activity component.
 * onResume then subscribes each stream to a MenuClickHandler, whose type number picks the action.
 * Those handlers read navigationHelper, so injection has to happen before the streams emit.
 */
package menu

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.navigation.MainPresenter
import app.navigation.TabNavigator
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

class SettingsFragment : ToolbarBindingFragment() {

    @Inject
    lateinit var presenter: TabNavigator

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    override fun injectComponent(activityComponent: MotoActivityComponent) {
        (activityComponent as? ComponentHolder)?.apply {
            val uiComponent = activityComponent as UiComponent
            val component = uiComponent.appComponent
            injectedContext = component.contextProvider.get()
            presenter = uiComponent.baseComponent.presenterProvider.get()
            navigationHelper = component.navigationHelperProvider.get()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading events go to IgnoredEventHandler; every other stream gets its own handler type.
        observeState((presenter as MainPresenter).stateObservable)
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getEmptyState(),
            MenuClickHandler(this, 0)
        )
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getLoadingState(),
            IgnoredEventHandler
        )
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getRefreshState(),
            MenuClickHandler(this, 1)
        )
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getMappedAppUserState(),
            MenuClickHandler(this, 2)
        )
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getErrorState(),
            MenuClickHandler(this, 3)
        )
        observe(
            (presenter as MainPresenter).moreAccountPresenter.getSuccessState(),
            MenuClickHandler(this, 4)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Change animations are turned off, so a rebound row, such as an updated account row,
        // redraws in place without a cross-fade.
        binding.toolbar?.setTitle(2131952155)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    companion object
}
