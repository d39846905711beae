/*
 * Describes one action row for a list, with an icon, a hint and two value sources. It builds an
 * ActionItemViewHolder over an inflated FragmentBinding to display them.
 */
package app.overview

import app.bindings.FragmentBinding
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import Q4.s_2

class ActionItemConfig(
    @DrawableRes val iconResId: Int,
    @StringRes val hintResId: Int,
    val clickObservable: s_2<*>?,
    val unitObservable: s_2<*>
) : ListItem {
    /**
     * Every instance returns the same id, which is the layout resource number as text.
     */
    override fun id() = R.layout.list_item_action.toString()

    override fun layoutRes() = R.layout.list_item_action

    /**
     * Never reports equal content, whatever the other item is.
     */
    override fun contentEquals(other: ListItem) = false

    override fun creator() = { parent: ViewGroup ->
        ActionItemViewHolder(FragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
