/*
 * Shows a list of items in a RecyclerView and lets each item supply its own view holder. setItems
 * stores the full list, and applyDiff picks the part to show. It then diffs that part against the
 * current items, replaces them and sends the change notifications. onCreateViewHolder builds a
 * holder from a factory for its view type and gives it the host and the adapter's shared relays,
 * and onBindViewHolder then binds an item to it. On construction the adapter registers with the
 * host activity's lifecycle and stays registered until ON_DESTROY.
 */
package pl.taltaza.motolog.app.ui.overview

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import di.AppComponent
import di.InjectableComponent
import qb.b_2
import qb.f_2
import recycler.ItemDiffCallback
import recycler.ItemViewHolder
import recycler.RecyclerItem

/**
 * host must also be an AppComponent, because init and onDestroy cast it to one to reach the
 * activity lifecycle.
 */
open class BaseRecyclerAdapter<T : RecyclerItem>(val host: InjectableComponent) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    LifecycleObserver {

    companion object {
        const val DEFAULT_VIEW_TYPE: Int = 0
    }

    val disposables = f_2<Any>()
    val bindDisposables = f_2<Any>()
    val clickRelay = f_2<T>()
    val selectedIds = mutableSetOf<Any>()

    val itemClicks = b_2<T>()
    val itemEvents = b_2<T>()
    val scrollRelay = f_2<Any>()
    /**
     * The whole list last passed to setItems; items holds what is shown, which is shorter when the
     * limit cuts it.
     */
    var sourceItems: List<T> = listOf()
    var diffLimitEnabled = false
    /**
     * Read only when diffLimitEnabled is true; 100 source items with the default 40 show the first
     * 40.
     */
    var maxVisibleItems = 40
    val items = mutableListOf<T>()

    /**
     * Filled lazily in onCreateViewHolder, one factory per view type.
     */
    val viewTypeFactories = HashMap<Int, (ViewGroup) -> ItemViewHolder>()

    val longClickRelay = f_2<T>()

    init {
        val activity = (host as AppComponent).activityProvider.get()
        clickRelay.N { notifyDataSetChanged() }
        longClickRelay.N { }
        (host as AppComponent).activityProvider.get().lifecycle.addObserver(this)
    }

    override fun getItemId(position: Int) = items[position].id().hashCode().toLong()

    final override fun getItemViewType(position: Int): Int = items[position].viewType()

    final override fun getItemCount(): Int = items.size

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds every holder through an ItemViewHolder
        // factory.
        val itemHolder = holder as ItemViewHolder
        val item: T = items.get(position)

        // The handle returned by itemClicks.H is stored on the holder and replaces whatever the
        // holder's previous bind left there.
        itemHolder.itemEventsDisposable = itemClicks.H { event -> item.onEvent(event) }
        itemHolder.bind(item)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Factories are cached per view type, taken from the first item of that type
        val factory: ((ViewGroup) -> ItemViewHolder)? = viewTypeFactories[viewType]
            ?: items.firstOrNull { it.viewType() == viewType }?.viewHolderFactory()
                ?.also { viewTypeFactories[viewType] = it }

        // With no cached factory and no current item of that view type, creation throws; for
        // example, type 3 with no type 3 item throws.
        return (factory ?: throw RuntimeException("Unknown recycler item view type")).invoke(parent).apply {
            // The holder gets the host and the shared relays before onCreated, so onCreated can
            // use them.
            inject(host)
            adapterDisposables = disposables
            clicks = clickRelay
            longClicks = longClickRelay
            events = itemEvents
            onCreated(parent, viewType)
        }
    }

    fun setItems(newItems: List<T>) {
        sourceItems = newItems
        applyDiff()
    }


    fun applyDiff() {
        // Showing 25 source items with a limit of 40 shows all 25, and 100 items show the first
        // 40; subList is a view of sourceItems.
        val newItems = if (diffLimitEnabled) {
            sourceItems.subList(
                0, maxVisibleItems.coerceAtMost(
                    sourceItems.size
                )
            )
        } else {
            sourceItems
        }
        DiffUtil.calculateDiff(ItemDiffCallback().apply {
            oldList = items
            newList = newItems
        }).let { result ->
            items.clear()
            items.addAll(newItems)
            result.dispatchUpdatesTo(this)
        } ?: run {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns false for an unchanged position or an out-of-range source; moving 0 to 2 in [a, b,
     * c] gives [b, c, a].
     */
    fun moveItem(fromPosition: Int, to: Int): Boolean {
        if (fromPosition == to || fromPosition < 0 || fromPosition >= items.size) {
            return false
        }
        val firstItem = items.removeAt(fromPosition)
        items.add(to, firstItem)
        notifyItemMoved(fromPosition, to)
        return true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Passes a new object to disposables, the relay every holder got as adapterDisposables,
        // before detaching from the lifecycle.
        disposables.a(Any())
        (host as AppComponent).activityProvider.get().lifecycle.removeObserver(this)
    }

    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val holder = holder as ItemViewHolder
        super.onViewRecycled(holder)
        // Each recycle passes a new object to the holder's own recycleEvents.
        holder.recycleEvents.a(Any())
    }
}
