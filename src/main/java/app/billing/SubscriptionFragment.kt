/*
 * Shows the subscription list for the current user. inject pulls the presenter, user holder and
 * navigator out of the activity component. onViewCreated reads the user to choose the toolbar
 * title and menu, and onResume binds the list to the view model's state stream. These lateinit
 * fields must be set by inject before either callback runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.billing

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.overview.ClickDispatcher
import app.lifecycle.ResumeListener
import app.user2.AuthStateHolder
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BindingAdapterFragment

class SubscriptionFragment : BindingAdapterFragment(R.layout.fragment_subscription) {
    @Inject lateinit var presenter: PlanMarker
    @Inject lateinit var appUserProvider: AuthStateHolder
    @Inject lateinit var navigationHelper: ActivityNavigator

    public override fun inject(component: Any?) {
        val activityComponent = component as MotoActivityComponent
        (activityComponent as UiComponent).run {
            injectedContext = appComponent.context.get() as Context
            presenter = parentComponent.planMarker.get() as PlanMarker
            appUserProvider = appComponent.clockSource.get() as AuthStateHolder
            navigationHelper = appComponent.billingRepository.get() as ActivityNavigator
        }
    }

    override fun getLifecycleObserver(): ResumeListener? {
        return presenter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list subscribes again each time the fragment returns to the
        // foreground.
        subscribeItemsSingle((presenter as PurchaseViewModel).stateStream)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Anonymous users get the sign-in handler (action 0), while signed-in users see their name
        // and get the refresh handler (action 1).
        if (appUserProvider.currentUser.isAnonymous) {
            binding.toolbar?.setTitle(2131952869)
            binding.toolbar?.inflateMenu(R.menu.subscription_menu)
            binding.toolbar?.setOnMenuItemClickListener(ToolbarMenuListener(this, 0))
        } else {
            binding.toolbar?.title = appUserProvider.currentUser.displayLabel
            binding.toolbar?.subtitle = appUserProvider.currentUser.nameOrPhone
            binding.toolbar?.inflateMenu(R.menu.sign_in_menu)
            binding.toolbar?.setOnMenuItemClickListener(ToolbarMenuListener(this, 1))
        }
        binding.toolbar?.setNavigationOnClickListener(ClickDispatcher(this, 20))
    }

    companion object
}
