/*
 * Exposes a MultiTypeHolder pair as ActivityViews: first is the list and second the root. The
 * toolbar, app bar and coordinator are reported as absent.
 */
package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.bind.MultiTypeHolder
import com.google.android.material.appbar.AppBarLayout

data class RecyclerFragmentBindingWrapper(
        private val binding: MultiTypeHolder
) : ActivityViews {
    // ActivityViews is a Java interface of getters, so its members are overridden as functions.
    override fun getRoot(): View = binding.second as View

    override fun getToolbar(): Toolbar? = null

    /**
     * The cast throws ClassCastException if the holder's first element is not a RecyclerView.
     */
    override fun getRecyclerView(): RecyclerView = binding.first as RecyclerView

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getCoordinatorLayout(): CoordinatorLayout? = null
}
