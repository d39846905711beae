/*
 * Binds a CategoryModel into a summary row showing the name, the formatted cost and the currency.
 */
package app.billdetail

import pl.taltaza.motolog.app.R

import android.content.Context
import app.binding.SummaryPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class CategoryRowHolder(private val binding: SummaryPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    override fun setItem(item: ListItem) {
        this.item = item
        when (item) {
            is CategoryModel -> {
                val cat = item.category
                // An empty name shows the uncategorized label instead. That label needs the
                // context that attachActivity sets, so attachActivity must run before binding.
                binding.firstText.text = cat.name.takeIf { it.isNotEmpty() } ?: context.getString(R.string.uncategorized)
                binding.thirdText.text = cat.costPretty
                binding.secondText.text = cat.currency
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        context = component.activityBase.context.get()
    }
}
