/*
 * Exposes every view of a FiveViewBinding through ActivityViews, so a screen with a toolbar, app
 * bar and coordinator can be driven by code written against that interface.
 */
package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.task2.FiveViewBinding
import com.google.android.material.appbar.AppBarLayout

data class RecyclerViewWithAppBarLayoutFragmentBindingWrapper(
        private val binding: FiveViewBinding
) : ActivityViews {
    // ActivityViews is a Java interface of getters, so its members are overridden as functions.
    override fun getRoot(): View = binding.root

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun getAppBarLayout(): AppBarLayout? = binding.appBarLayout

    /**
     * The nullable cast lets null through but throws ClassCastException for a view of another
     * type.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? = binding.coordinatorLayout as CoordinatorLayout?
}
