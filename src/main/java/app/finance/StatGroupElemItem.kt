package app.finance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.binding.LinearTripleTextBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.stats.StatPeriodViewHolder
import pl.taltaza.motolog.app.R

data class StatGroupElemItem(
    val id: String,
    val label: String,
    val value: String,
    val negative: Boolean? = null,
    val unit: String? = null,
    val isHeader: Boolean = false,
    val statGroup: StatGroup? = null // a header's group, its period picked in the popup
) : ListItem {

    override fun id(): String = id

    /**
     * negative is left out of the comparison, so a change of sign alone counts as the same
     * content.
     */
    override fun isContentSame(other: ListItem): Boolean = other
        .let { it as StatGroupElemItem }
        .let {
            label == it.label
                    && value == it.value
                    && unit == it.unit
                    && isHeader == it.isHeader
        }

    // header and regular rows share one binding class
    override fun binder(): (View) -> BaseViewHolder = { parent ->
        // the adapter hands the list; the row is inflated in it
        val binding = LinearTripleTextBinding.bind(LayoutInflater.from(parent.context).inflate(layoutRes(), parent as ViewGroup, false))
        (if (statGroup != null) ::StatPeriodViewHolder else ::StatGroupElemViewHolder)(
            if (isHeader) StatGroupElemHeaderItemBindingWrapper(binding)
            else StatGroupElemItemBindingWrapper(binding)
        )
    }

    /** A group's header (its period popup's holder) and a plain header share a layout, not a holder. */
    override fun viewType(): Int = if (statGroup != null) -layoutRes() else layoutRes()

    @LayoutRes
    override fun layoutRes(): Int = if (isHeader) {
        R.layout.binding_three_columns_header
    } else {
        R.layout.binding_three_columns
    }
}
