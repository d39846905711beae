package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.StatusCardBinding
import app.recycler.ListItem

/**
 * Open, but every member is final, so subclasses keep this layout, id and dispatch kind.
 */
open class LayoutItemBase : ListItem {

    final override fun isSameItem(other: ListItem): Boolean = true

    // The row's holder factory (kind 10 of the merged app.dispatch.DispatchFunction, lost): the gas station row's
    // FuelPickerViewHolder.
    final override fun dispatchFunction(): Function1<*, *> = { parent: ViewGroup ->
        FuelPickerViewHolder(StatusCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    final override fun layoutId(): Int = 2131558525

    final override fun id(): String = 2131558525.toString()
}
