package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.views.FourViewBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * Toolbar, list and coordinator come from the binding, but appBarLayout defaults to null, so code
 * reading it must handle null here.
 */
data class RecyclerWithCoordinatorFragmentBindingWrapper(
        private val binding: FourViewBinding,
        override val root: View = binding.root,
        override val toolbar: Toolbar? = binding.toolbar,
        override val recyclerView: RecyclerView = binding.recyclerView,
        override val appBarLayout: AppBarLayout? = null,
        override val coordinator: CoordinatorLayout? = binding.coordinatorLayout
) : ActivityViews
