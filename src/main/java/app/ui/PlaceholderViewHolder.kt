/*
 * Row holder that, when a PlaceholderItem is bound, subscribes to its button's clicks with an
 * RxLambda built on this holder; other items are only stored. Its three injected fields are filled
 * by attachActivity from a UiComponent's providers.
 */
package app.ui

import app.callbacks2.AttachmentActions
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.rx.RxLambda
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class PlaceholderViewHolder(
        val binding: StorageLimitItemWrapper
) : BaseViewHolder(binding.root) {
    @Inject lateinit var dataSource: ActivityNavigator
    @Inject lateinit var settings: ActivityHolder
    @Inject lateinit var viewModel: AttachmentActions
    override fun setItem(item: ListItem) {
        this.item = item
        (item as? PlaceholderItem)
                ?.also {
                    // Each bind with a PlaceholderItem adds a new subscription to the button.
                    binding.button.clicks()
                            .subscribe(RxLambda(this, 24))
                }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).apply {
            // The providers come from three levels: the app component, the UiComponent itself and
            // its activity component; a component of another type makes the cast throw.
            dataSource = appComponent.activityNavigatorProvider.get() as ActivityNavigator
            settings = activityHolderProvider.get() as ActivityHolder
            viewModel = activityComponent.attachmentActionsProvider.get() as AttachmentActions
        }
    }

}
