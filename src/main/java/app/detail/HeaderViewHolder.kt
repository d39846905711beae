/*
 * Binds a two-button row whose clicks go to StartupConsumer, which reads the three injected fields
 * of this holder. attachActivity fills those fields from the UiComponent and must run before
 * either button is tapped, because lateinit fields throw when read unset.
 */
package app.detail

import androidx.fragment.app.FragmentActivity

import app.binding.LinearButtonsBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import purchase.PurchaseWorkScheduler
import clicks.Rx
import schedulers.SchedulerProvider

import javax.inject.Inject

/**
 * Two-button row: the first button notifies the subscription checker,
 * the second one opens sign-in.
 */
class HeaderViewHolder(
    val binding: LinearButtonsBinding
) : BaseViewHolder(binding.root) {

    @Inject lateinit var activity: FragmentActivity
    @Inject lateinit var navigationHelper: ActivityNavigator
    @Inject lateinit var subscriptionChecker: PurchaseWorkScheduler

    /**
     * Both click streams are observed on the main thread. Code 0 goes to the first button and 1 to
     * the second.
     */
    override fun setItem(item: ListItem?) {
        this.item = item
        Rx.clicks(binding.firstButton)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(StartupConsumer(this, 0))
        Rx.clicks(binding.secondButton)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(StartupConsumer(this, 1))
    }

    override fun attachActivity(component: ComponentHolder) {
        with(component as UiComponent) {
            activity = activityProvider.get() as FragmentActivity
            navigationHelper = appComponent.navigationHelperProvider.get() as ActivityNavigator
            subscriptionChecker = retainedComponent.subscriptionCheckerProvider.get() as PurchaseWorkScheduler
        }
    }
}
