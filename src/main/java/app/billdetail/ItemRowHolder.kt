/*
 * Binds an ItemModel into a summary row. It shows the name, or a dash when the name is empty, then
 * the price with an optional quantity prefix, then the currency.
 */
package app.billdetail

import android.content.Context
import app.binding.SummaryPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.text.NumberParser
import javax.inject.Inject

class ItemRowHolder(private val binding: SummaryPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    override fun setItem(item: ListItem) {
        this.item = item

        when (item) {
            is ItemModel -> {
                val i = item.item
                binding.firstText.text = i.name.takeIf { it.isNotEmpty() } ?: "-"
                // The prefix appears only when the parsed quantity truncates to more than 1. For
                // example, quantity 3 with price 10.00 gives "3 x 10.00". A quantity of 1, 0 or a
                // null parse result gives just "10.00".
                val multiplier = NumberParser.parseNumber(i.quantity)?.takeIf { it.toInt() > 1 }
                binding.thirdText.text = (if (multiplier != null) "${multiplier.toInt()} x " else "") + i.price
                binding.secondText.text = i.currency
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        context = component.activityBase.context.get()
    }
}
