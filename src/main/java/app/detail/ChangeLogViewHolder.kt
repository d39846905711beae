/*
 * Binds a two-button change-log row. attachActivity fills the three injected fields from the
 * activity's UiComponent, and setItem subscribes each button's clicks to a ChangeLogClickListener
 * that holds this holder. attachActivity must run before any click arrives, because the listener
 * reads those lateinit fields when it fires.
 */
package app.detail

import androidx.fragment.app.FragmentActivity
import app.changelog.DialogHandler
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.binding.LinearButtonsBinding
import javax.inject.Inject

class ChangeLogViewHolder(private val binding: LinearButtonsBinding) : BaseViewHolder(binding.layout) {

    @Inject internal lateinit var activity: FragmentActivity
    @Inject internal lateinit var navigationHelper: ActivityNavigator
    @Inject internal lateinit var changeLogPresenter: DialogHandler

    override fun setItem(item: ListItem) {
        super.setItem(item)

        binding.run {
            // Action 0 opens the change log and dismisses; action 1 only dismisses.
            firstButton.clicks().observeOnMainThread().subscribe(ChangeLogClickListener(this@ChangeLogViewHolder, 0))
            secondButton.clicks().observeOnMainThread().subscribe(ChangeLogClickListener(this@ChangeLogViewHolder, 1))
        }
    }

    override fun attachActivity(activity: ComponentHolder) {
        (activity as UiComponent).apply {
            // The activity is used to start ChangeLogActivity, and the navigation helper supplies
            // the context for its Intent.
            this@ChangeLogViewHolder.activity = activity()
            navigationHelper = appComponent.billingRepository()
            changeLogPresenter = appComponent.vehicleManager()
        }
    }
}
