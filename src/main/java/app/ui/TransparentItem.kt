/*
 * Spacer list item whose height and transparency flag are read by SpacerViewHolder when it binds
 * the item. Its view provider inflates row_spacer as a LinearLayout and passes that one layout
 * twice to LinearPairBinding. All instances match each other, and the id defaults to the layout's
 * resource number as text.
 */
package app.ui

import pl.taltaza.motolog.app.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.LinearPairBinding
import app.recycler.ListItem

open class TransparentItem(
        val height: Int = 0,
        val id: String = R.layout.row_spacer.toString(),
        val transparent: Boolean = false
) : ListItem
{
    /** The callers' decompiled form: the middle Int is Kotlin's default-argument mask, so id keeps its default. */
    constructor(height: Int, defaultsMask: Int, transparent: Boolean) : this(height, R.layout.row_spacer.toString(), transparent)

    final override fun isSameItem(other: ListItem): Boolean {
        return true
    }

    final override fun getViewProvider(): (ViewGroup) -> Any = { parent ->
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.row_spacer, parent, false) as LinearLayout
        SpacerViewHolder(LinearPairBinding(layout, layout, 1))
    }

    final override fun getLayoutId(): Int = R.layout.row_spacer

    final override fun id(): String {
        return id
    }
}
