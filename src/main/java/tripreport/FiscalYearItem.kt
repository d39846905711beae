package tripreport

import app.consumers.ButtonGroupBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class FiscalYearItem : ListItem {
    /**
     * The id is fixed and isSameAs is always true, so a list treats every instance as one
     * unchanged row.
     */
    override fun id(): String = "FiscalEditFiscalYearItem"
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> FiscalYearViewHolder(ButtonGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }

    override val layoutId: Int
        get() = R.layout.recycler_edit_fiscal_year_viewholder
}
