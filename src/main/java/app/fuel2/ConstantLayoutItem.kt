package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.ListItem

class ConstantLayoutItem : ListItem {

    /**
     * Every instance matches every other item, consistent with the fixed id below.
     */
    override fun isSameItem(other: ListItem): Boolean = true

    // The row's holder factory (kind 9 of the merged app.dispatch.DispatchFunction) was lost: the
    // row's fields (odometer, date, gas station) are bound by FillEntryRowHolder.
    override fun dispatchFunction(): Function1<*, *> = { parent: ViewGroup ->
        FillEntryRowHolder(LayoutInflater.from(parent.context).inflate(2131558524, parent, false))
    }

    override val layoutResId: Int
        get() = 2131558524

    override fun id(): String = 2131558524.toString()
}
