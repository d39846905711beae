package app.recycler

import app.di2.ComponentHolder
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The list adapter the screens use: [BaseListAdapter] for one activity's graph. mode is kept as given (the timeline
 * passes 1, every other list 0).
 */
open class ItemAdapter @JvmOverloads constructor(
    activityProvider: ComponentHolder,
    val mode: Int = 0,
) : BaseListAdapter(activityProvider) {

    /** Every list handed to the adapter, latest first to new subscribers. */
    val itemChanges: BehaviorSubject<List<ListItem>> = BehaviorSubject.create()

    /** A true value redraws every row (the drive tab's KeepScreenOnUpdater asks it). */
    val reloadRequests: PublishSubject<Boolean> = PublishSubject.create<Boolean>().also { requests ->
        requests.filter { it }.subscribe { notifyDataSetChanged() }
    }

    /** Whether the rows are in selection mode, as the screen's presenter last said (fill details). */
    var selectableMode: Boolean = false

    /** With load-more on, only the first [loadMoreThreshold] items are shown until the list scrolls near its end. */
    var loadMoreEnabled: Boolean
        get() = limited
        set(value) {
            limited = value
        }

    var loadMoreThreshold: Int
        get() = pageSize
        set(value) {
            pageSize = value
        }

    fun setFullList(newItems: List<ListItem>) {
        setItems(newItems)
        itemChanges.onNext(newItems)
    }

    fun submitList(newItems: List<ListItem>) = setFullList(newItems)

    fun submit(newItems: List<ListItem>) = setFullList(newItems)
}
