/*
 * Describes the single show-labels row: a fixed id, its own layout, and a
 * DisplaySettingsViewHolder built from a ButtonGroupBinding.
 */
package app.ui.settings

import androidx.viewbinding.ViewBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import s.ButtonGroupBinding

class ShowLabelsItem : ListItem {
    override fun id(): String {
        return "DisplaySettingsShowLabelsItem"
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_show_labels_item
    }

    override fun createViewHolder(): (ViewBinding) -> BaseViewHolder = { binding -> DisplaySettingsViewHolder(binding as ButtonGroupBinding) }

    /**
     * Always reports equal contents, so a content comparison never sees a change for this row. The
     * switch state comes from the presenter subject instead.
     */
    override fun areContentsSame(other: ListItem) = true
}
