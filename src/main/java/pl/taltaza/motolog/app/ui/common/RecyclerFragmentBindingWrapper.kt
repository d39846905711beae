package pl.taltaza.motolog.app.ui.common

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.bind.MultiTypeHolder
import com.google.android.material.appbar.AppBarLayout

/**
 * Only the list and the root come from the binding; toolbar, app bar and coordinator default to
 * null, so users of ActivityViews must handle them missing.
 */
data class RecyclerFragmentBindingWrapper(
        private val binding: MultiTypeHolder,
        override val root: View = binding.second,
        override val toolbar: Toolbar? = null,
        override val recyclerView: RecyclerView = binding.first,
        override val appBarLayout: AppBarLayout? = null,
        override val coordinator: CoordinatorLayout? = null
) : ActivityViews
