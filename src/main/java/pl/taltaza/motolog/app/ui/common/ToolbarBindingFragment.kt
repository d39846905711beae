/*
 * List screen whose view always comes from the FiveViewBinding app-bar wrapper, whatever the
 * layout id. After the base sets up the adapter, it clears the app bar's outline provider and
 * makes the toolbar's navigation icon go back.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.task2.FiveViewBinding

abstract class ToolbarBindingFragment: BindingAdapterFragment() {

    /** The battery optimization screen reads its toolbar under this name. */
    val toolbarHolder: ActivityViews get() = binding

    final override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        binding = RecyclerViewWithAppBarLayoutFragmentBindingWrapper(
                FiveViewBinding.inflate(layoutInflater))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null outline provider removes the shadow the app bar would cast.
        binding.appBarLayout?.outlineProvider = null

        binding.toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }
}
