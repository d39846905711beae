/*
 * A fixed placeholder row whose id is the layout resource number as text, so every instance shares
 * one id and isSameContent is always true. getIdMapping inflates the placeholder layout without
 * attaching it to the parent and wraps it in a ComponentInjectingHolder.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

open class KeyValuePlaceholderItem : ListItem {

    final override fun id(): String {
        return getLayout().toString()
    }

    final override fun isSameContent(other: ListItem) = true

    final override fun getIdMapping(): (Any) -> Any = { parent ->
        val view = LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.key_value_placeholder_item, parent, false)
        ComponentInjectingHolder(view, 0)
    }

    final override fun getLayout() = R.layout.key_value_placeholder_item
}
