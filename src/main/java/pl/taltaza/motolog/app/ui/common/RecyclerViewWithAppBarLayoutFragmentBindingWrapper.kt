package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.task2.FiveViewBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * Every ActivityViews member defaults to the matching view in the binding; any can be replaced by
 * passing it explicitly, and the private binding still counts in equality.
 */
data class RecyclerViewWithAppBarLayoutFragmentBindingWrapper(
        private val binding: FiveViewBinding,
        override val root: View = binding.root,
        override val toolbar: Toolbar? = binding.toolbar,
        override val recyclerView: RecyclerView = binding.recyclerView,
        override val appBarLayout: AppBarLayout? = binding.appBarLayout,
        override val coordinator: CoordinatorLayout? = binding.coordinatorLayout
) : ActivityViews
