package app.ui.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/** the list's loading row (a progress bar), shown while an answer is awaited. */
class LoadingState : ListItem {
    override fun id(): String = "loading"

    override fun getLayoutId(): Int = R.layout.list_loading

    override fun matches(other: ListItem): Boolean = other is LoadingState

    override fun viewHolderFactory(): Any = { parent: ViewGroup ->
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)) {}
    }
}
