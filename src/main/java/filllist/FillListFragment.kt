/*
 * Shows the fill list in a RecyclerView and routes the presenter's streams to FragmentCallbacks.
 * The lifecycle order matters: onCreateView sets binding, onViewCreated builds the adapter that
 * kind 0 callbacks fill, and onResume subscribes every stream. Events can therefore only arrive
 * once binding and adapter exist. The single menu action and vehicle events both end in kind 2,
 * which opens the fill editor.
 */
package filllist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di2.ComponentHolder
import app.recycler.ItemAdapter
import app.stats.VehiclePresenter
import javax.inject.Inject
import app.fuel.ActivityNavigator as NavigationHelper
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import app.binding.ListScreenBinding

class FillListFragment : LifecycleObserverFragment() {

    companion object {}

    lateinit var binding: ListScreenBinding

    @Inject
    lateinit var presenter: FillListContract

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @Inject
    lateinit var navigationHelper: NavigationHelper

    /**
     * Set in onViewCreated; because it is lateinit, reading it earlier throws.
     */
    lateinit var adapter: ItemAdapter

    override fun inject(component: MotoActivityComponent) {
        // The graph fills the @Inject fields (and injectedContext) of this fragment.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the host is not a BaseActivity or its component is not a
        // ComponentHolder.
        val component = (activity as BaseActivity).componentOnCreate as ComponentHolder
        adapter = ItemAdapter(component, 0)

        (binding.recyclerView as RecyclerView).adapter = adapter
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
        ((binding.recyclerView as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A menu built while the fragment is not resumed gets no items from this fragment.
        if (isResumed) {
            inflater.inflate(R.menu.view_list, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the fragment's own layoutInflater and without the container, so the root
        // is not attached here.
        binding = ListScreenBinding.inflate(layoutInflater)
        return binding.root as CoordinatorLayout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the first emitted value is taken, so one tap opens the editor once even if the
            // stream emits again.
            R.id.vsv_home_level3 -> {
                currentVehicleHolder.vehicleIdStream.firstElement()
                        .subscribe { FragmentCallbacks(this, 2)(it) }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Throws if the injected FillListContract is not a FillPresenter, because the streams are
        // read from that class.
        val fillPresenter = presenter as FillPresenter
        // Each stream is moved to the main thread and bound to this fragment's lifecycle.
        // Fill items replace the adapter contents (kind 0).
        subscribeFlowable(fillPresenter.fillItems, FragmentCallbacks(this, 0))
        // Event observation
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeFillDetails(), FragmentCallbacks(this, 4))
        // Loading events go to kind 5, which opens the editor with the fill's vehicle and the
        // fill.
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeLoading(), FragmentCallbacks(this, 5))
        // Errors fall to the default branch, which offers a retry snackbar that selects the fill
        // again.
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeErrors(), FragmentCallbacks(this, 6))
        // Vehicle events open the fill editor for that vehicle, as the add action does (kind 2).
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeVehicles(), FragmentCallbacks(this, 2))
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeFills(), FragmentCallbacks(this, 1))
        // Navigation events show the empty-vehicles toast (kind 3); the emitted value is ignored.
        subscribeObservable(fillPresenter.timelineFillItemPresenter.observeNavigation(), FragmentCallbacks(this, 3))
    }
}
