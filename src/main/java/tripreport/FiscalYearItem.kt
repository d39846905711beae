/*
 * Describes the single fiscal-year row of a recycler list, whose view holder is a
 * FiscalYearViewHolder over a ButtonGroupBinding.
 */
package tripreport

import app.consumers.ButtonGroupBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

class FiscalYearItem : ListItem {
    override fun id(): String = "FiscalEditFiscalYearItem"
    /**
     * Returning true for any other item, together with the fixed id, makes the list treat every
     * FiscalYearItem as the same unchanged row.
     */
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> FiscalYearViewHolder(ButtonGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }

    override val layoutResId: Int
        get() = R.layout.recycler_edit_fiscal_year_viewholder

    // the row's views are those of its own layout (the shared binding's inflate makes another layout)
    override fun createViewHolder(): Any? = { parent: ViewGroup -> FiscalYearViewHolder(ButtonGroupBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.recycler_edit_fiscal_year_viewholder, parent, false))) }
}
