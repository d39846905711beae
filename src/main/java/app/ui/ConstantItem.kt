/*
 * Fixed-content list row: all instances match each other, its view type and id both come from the
 * row_constant layout, and its view provider inflates that layout into a ComponentInjectingHolder.
 */
package app.ui

import pl.taltaza.motolog.app.R

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem

open class ConstantItem : ListItem {
    final override fun isSameItem(other: ListItem): Boolean = true
    final override fun getViewProvider(): (Any?) -> Any = { parent -> // MappingFunction(13)'s case (the merged dispatcher stays out)
        ComponentInjectingHolder(LayoutInflater.from((parent as ViewGroup).context).inflate(R.layout.row_constant, parent, false), 1)
    }

    final override fun getLayoutId(): Int = R.layout.row_constant
    final override fun id(): String {
        return getLayoutId().toString()
    }
}
