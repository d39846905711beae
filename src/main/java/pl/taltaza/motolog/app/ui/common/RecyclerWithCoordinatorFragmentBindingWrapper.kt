/*
 * Exposes a FourViewBinding through ActivityViews. It supplies a toolbar, list and coordinator but
 * no app bar, so getAppBarLayout always reports none.
 */
package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.views.FourViewBinding
import com.google.android.material.appbar.AppBarLayout

data class RecyclerWithCoordinatorFragmentBindingWrapper(
        private val binding: FourViewBinding
) : ActivityViews {
    // ActivityViews is a Java interface of getters, so its members are overridden as functions.
    override fun getRoot(): View = binding.root

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun getAppBarLayout(): AppBarLayout? = null

    /**
     * The nullable cast lets a null view through but throws ClassCastException when the view is
     * not a CoordinatorLayout.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? = binding.coordinatorLayout as CoordinatorLayout?
}
