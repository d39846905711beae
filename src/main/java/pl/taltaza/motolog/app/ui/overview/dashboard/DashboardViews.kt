/*
 * Wraps one of two screen layouts behind a single set of view fields, so dashboard code can reach
 * the root view and list without knowing which layout was inflated. Each constructor copies its
 * views out of the binding once. Only the coordinator constructor fills appBar and fab, so callers
 * must null-check them.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CoordinatorScreenBinding
import app.binding.DualListBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DashboardViews {

    // 0 when built from the dual list binding, 1 when built from the coordinator binding
    @JvmField val kind: Int
    @JvmField val rootView: View
    @JvmField val recyclerView: RecyclerView

    @JvmField val appBar: AppBarLayout?
    @JvmField val fab: FloatingActionButton?

    constructor(binding: DualListBinding) {
        this.kind = 0

        val firstList = binding.firstList
        val secondList = binding.secondList
        // In the dual list layout the first list serves as the root view and the second list as
        // the scrolling list.
        this.rootView = firstList
        this.recyclerView = secondList
        this.appBar = null
        this.fab = null
    }

    fun getRecyclerView(): RecyclerView = when (kind) {
        0 -> recyclerView
        else -> recyclerView
    }

    fun getRootView(): View = when (kind) {
        0 -> rootView
        else -> rootView
    }

    constructor(binding: CoordinatorScreenBinding) {
        this.kind = 1

        val list = binding.recyclerView
        val appBarLayout = binding.appBar
        val actionButton = binding.fab
        val root = binding.rootLayout
        this.rootView = root
        this.recyclerView = list
        this.appBar = appBarLayout
        this.fab = actionButton
    }
}
