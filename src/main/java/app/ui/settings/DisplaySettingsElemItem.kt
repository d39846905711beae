package app.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * One detail row of a display-settings list. Its id is the detail's name, the key the order and the
 * visible list are saved under (ReorderTouchCallback reads the ids back as the new order).
 */
data class DisplaySettingsElemItem(val elem: DisplaySettingsElem) : ListItem {

    override fun id(): String = elem.definition.name

    override fun getLayoutRes(): Int = R.layout.display_settings_element_row

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder = { parent ->
        DisplaySettingsElementHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))
    }
}
