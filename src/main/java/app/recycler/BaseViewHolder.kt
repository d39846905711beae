package app.recycler

import app.di2.ComponentHolder
import app.dispatch2.CallbackDispatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import Q4.s_2
import d5.o_2
import f5.G_2
import f5.x_2

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var item: ListItem
    /**
     * Set by the adapter in onCreateViewHolder. Reading any lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerScopedAutoDisposeSubject: s5.f<Unit>
    lateinit var attachRelay: s5.b<Pair<Int, String>>
    lateinit var releaseRelay: s5.f<Unit>
    lateinit var bindRelay: s5.f<Unit>
    var relayObserver: G_2<*>? = null
    val recycleSubject = s5.f<Unit>()

    fun autoDisposeScope(): CallbackDispatcher {
        // Fires on the adapter's onDestroy or on this holder's recycle. autoDisposeOnRecycle uses
        // only the adapter subject.
        val merged = s_2.E(recyclerScopedAutoDisposeSubject, recycleSubject)
        return CallbackDispatcher(o_2(x_2(merged)), 9)
    }

    fun autoDisposeOnRecycle(): CallbackDispatcher =
        CallbackDispatcher(o_2(x_2(recyclerScopedAutoDisposeSubject)), 9)

    open fun bind(item: ListItem) {
        // item stays unset until the first bind.
        this.item = item
    }

    open fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int,
    ) {

    }

    abstract fun inject(holderProvider: ComponentHolder)


}
