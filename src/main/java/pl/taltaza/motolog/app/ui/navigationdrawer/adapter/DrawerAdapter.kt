/*
 * Binds each DrawerItem to a plain TextView showing its title, marks the row whose item equals the
 * selected one, and sends taps to the listener's onItemSelected. select changes the marked item
 * and redraws every row, while refresh redraws the rows without changing it.
 */
package pl.taltaza.motolog.app.ui.navigationdrawer.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.taltaza.android.arch.executors.AppExecutors
import pl.taltaza.motolog.app.ui.navigationdrawer.fragment.DrawerItem
import pl.taltaza.motolog.app.utils.Preferences

/** The older navigation drawer's rows: one per item, the selected one marked; a tap selects it. */
class DrawerAdapter(
    private val context: Context,
    private val listener: DrawerItemListener,
    private val users: List<AppExecutors>,
    private val user: AppExecutors?,
    private val items: List<DrawerItem>,
    private var selected: DrawerItem,
    private val preferences: Preferences,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All rows are rebound because both the previously marked row and the newly marked row change.
     */
    fun select(item: DrawerItem) {
        selected = item
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    /**
     * Each row is a bare TextView created in code, and onBindViewHolder casts itemView back to
     * TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            setText(item.titleResId)
            // The selected state is set on every bind, so a recycled row never keeps the mark of
            // the item it showed before.
            isSelected = item == selected
            // The click listener is replaced on each bind, so a reused row reports its current
            // item and not an earlier one.
            setOnClickListener { listener.onItemSelected(item) }
        }
    }

    /**
     * Of these callbacks, this adapter calls only onItemSelected.
     */
    interface DrawerItemListener {
        fun onItemSelected(item: DrawerItem)
        fun onItemClicked(item: DrawerItem)
        fun onVerifyEmailRequested()
        fun onBillingRequested()
        fun onHomeRequested()
    }
}
