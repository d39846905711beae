/*
 * Shows a bill's total as a summary row with a cost label, the formatted cost and the currency.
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

class BillTotalsHolder(private val binding: SummaryPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    override fun setItem(item: ListItem) {
        this.item = item
        when (item) {
            is BillTotalsModel -> {
                // The label reads the lateinit context, so attachActivity must run before the
                // first bind, or this access throws.
                binding.firstText.text = context.getString(R.string.cost)
                binding.thirdText.text = item.billDetail.costPretty
                binding.secondText.text = item.billDetail.currency
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        context = component.activityBase.context.get()
    }
}
