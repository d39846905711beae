/*
 * Shows a tracking status card whose text is built from a CalculatedStat value. Its content area
 * and its button both send clicks to LocationRefreshCallback. Clicks are wired in
 * onViewHolderCreated and the text is set on each bind. Both steps rely on attachActivity having
 * filled the context and presenter fields.
 */
package app.ui.items

import android.content.Context
import android.view.ViewGroup
import app.binding.CardFormBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.tracking.LocationServicePresenter
import pl.taltaza.motolog.app.R
import javax.inject.Inject

class LocationStatusViewHolder(val binding: CardFormBinding)
    : BaseViewHolder(binding.rootView) {

    @Inject lateinit var context: Context
    @Inject lateinit var locationServicePresenter: LocationServicePresenter
    @Inject lateinit var navigationHelper: ActivityNavigator

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is CalculatedStat) {
            // Formats user_agrees_tracking with the item's value as its argument; any other item
            // type leaves the text unchanged.
            binding.textView.text = context.getString(R.string.user_agrees_tracking, item.value)
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).run {
            // Qualified so that the assignment targets this holder's field and not a member of the
            // run receiver.
            this@LocationStatusViewHolder.context = appComponent.context.get() as Context
            locationServicePresenter = selfComponent.tripProvider.get() as LocationServicePresenter
            navigationHelper = appComponent.billingRepository.get() as ActivityNavigator
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.run {
            q4.a_2.a(contentLayout).a(LocationRefreshCallback(this@LocationStatusViewHolder, 0))
            q4.a_2.a(button).a(LocationRefreshCallback(this@LocationStatusViewHolder, 1))
        }
    }
}
