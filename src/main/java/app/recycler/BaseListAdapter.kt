/*
 * Base RecyclerView adapter that holds the full list in items and shows either all of it or the
 * first pageSize entries in displayedItems, updated through DiffUtil. View holders come from
 * per-view-type factories taken from the items and cached. Every holder is wired to the adapter's
 * shared subjects and relays, so one emission can end subscriptions in all holders and selection
 * changes reach every bound row. The adapter observes the activity lifecycle from construction and
 * stops observing in onDestroy.
 */
package app.recycler

import app.di2.ComponentHolder
import app.di2.UiComponent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.subjects.PublishSubject

abstract class BaseListAdapter (val activityProvider: ComponentHolder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {

    /**
     * When true, only the first pageSize items are shown; with 100 items and pageSize 40, 40 rows
     * appear.
     */
    var limited = false
    @JvmField
    var items: List<ListItem> = emptyList()
    var pageSize = 40
    /**
     * Every position-based override reads this list; only applyDiff and moveItem change it.
     */
    val displayedItems = ArrayList<ListItem>()
    /**
     * Emits once in onDestroy; holder scopes take its first element.
     */
    val scopeSubject = PublishSubject.create<Unit>()
    val bindSubject = PublishSubject.create<Unit>()
    val createSubject = PublishSubject.create<Unit>()
    val destroySubject = PublishSubject.create<Unit>()
    val registeredTypes = mutableSetOf<Int>()
    // The ids of the selected items: each bound holder maps them to "this item is selected".
    val itemClickRelay = PublishRelay.create<Set<String>>()
    val itemLongClickRelay = PublishRelay.create<Pair<Int, String>>()
    // the last selection, for the action mode's delete.
    var selection: Set<String> = emptySet()
    val recycleSubject = PublishSubject.create<Unit>()
    /**
     * Filled the first time each view type is created.
     */
    val viewTypeFactories = HashMap<Int, (ViewGroup) -> RecyclerView.ViewHolder>()
    init {
        // activityProvider must be a UiComponent whose activityRef returns a FragmentActivity at
        // construction, or the cast throws.
        val component = activityProvider as UiComponent
        val activity = component.activityRef.get() as FragmentActivity
        createSubject.subscribe(AdapterAction(this, 0)::invoke)
        itemClickRelay.subscribe { selection = it }
        destroySubject.subscribe(AdapterAction(this, 1)::invoke)
        (component.activityRef
            .get() as FragmentActivity).lifecycle.addObserver(this)
    }

    fun moveItem(
        from: Int,
        to: Int,
    ): Boolean {
        // Returns false when nothing moved or from is out of range; to must still fall within 0
        // until displayedItems.size.
        if (from == to || from < 0 || from >= displayedItems.size) {
            return false
        }
        // Only displayedItems changes, so the next applyDiff restores the order from items.
        val removedItem: ListItem = displayedItems.removeAt(from)
        displayedItems.add(to, removedItem)
        notifyItemMoved(from, to)
        return true
    }



    fun setItems(
        newItems: List<ListItem>,
    ) {
        items = newItems
        applyDiff()
    }

    fun applyDiff(
    ) {
        val newItems = if (limited) {
            // With 55 items and pageSize 40 this takes 0 until 40; with 30 items all 30 are taken.
            items.subList(0, pageSize.coerceAtMost(items.size))
        } else {
            items
        }
        val callback = ItemDiffCallback()
        val itemList = displayedItems
        // The old list is displayedItems itself, so the diff must be computed before it is cleared
        // below.
        callback.oldList = itemList
        callback.newList = newItems
        val diffResult = DiffUtil.calculateDiff(
            callback
        )
        // The list is refilled before dispatch so that the notify calls see the new counts and
        // items.
        itemList.clear()
        itemList.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = displayedItems.size

    override fun getItemId(position: Int): Long {
        // The stable id comes from the hash of the item's string id.
        return displayedItems[position].id().hashCode().toLong()}

    override fun getItemViewType(position: Int): Int =
        displayedItems[position].viewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseViewHolder = holder as BaseViewHolder
        val item = displayedItems[position]
        // Each bind gives the holder a new stream; with selection {a, b}, the holder bound to b
        // receives true.
        baseViewHolder.relayObserver = itemClickRelay.map { it.contains(item.id()) }

        baseViewHolder.bind(item)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The cache is checked first; otherwise the first displayed item of this type supplies the
        // factory, and if no displayed item has this type, creation throws.
        val viewType1 = viewTypeFactories.get(viewType) ?: displayedItems
            .firstOrNull { i -> i.viewType() == viewType }?.let {
                @Suppress("UNCHECKED_CAST")
                (it.viewHolderFactory() as (ViewGroup) -> RecyclerView.ViewHolder).also { factory -> viewTypeFactories.put(viewType, factory) }
            }
        ?: throw RuntimeException("Unknown recycler item view type")
        val viewHolder = viewType1.invoke(
            parent
        )
        val baseViewHolder = viewHolder as BaseViewHolder
        // Injection and wiring run before onViewHolderCreated, so the holder's onCreated can use
        // its lateinit relays.
        baseViewHolder.inject(activityProvider)
        baseViewHolder.recyclerScopedAutoDisposeSubject = scopeSubject
        baseViewHolder.releaseRelay = createSubject
        baseViewHolder.bindRelay = destroySubject
        baseViewHolder.attachRelay = itemLongClickRelay
        baseViewHolder.onViewHolderCreated(
            parent,
            viewType
        )
        return viewHolder


    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Ends the autoDisposeScope and autoDisposeOnRecycle subscriptions in every holder this
        // adapter created.
        scopeSubject.onNext(Unit)
        (((activityProvider as UiComponent).activityRef.get()) as FragmentActivity).lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder as BaseViewHolder)
        // Only this holder's autoDisposeScope subscriptions end here; autoDisposeOnRecycle listens
        // only to scopeSubject.
        holder.recycleSubject.onNext(Unit)
    }
}
