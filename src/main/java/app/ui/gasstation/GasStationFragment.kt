/*
 * Shows the presenter's gas station items in a list screen with a toolbar. The presenter is
 * injected, the binding is created in onCreateView and the adapter in onViewCreated. Both streams
 * are subscribed in onResume, so they see the finished view, and each station list replaces the
 * adapter contents on the main thread.
 */
package app.ui.gasstation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ListScreenBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter
import app.recycler.ItemAdapter
import app.di2.ComponentHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment

class GasStationFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: FillEditPresenter

    private lateinit var binding: ListScreenBinding
    private var adapter: ItemAdapter? = null

    override fun inject(component: Any) {
        // Any other component type leaves presenter uninitialized, and reading it then throws.
        if (component is MotoActivityComponent)
            component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ListScreenBinding.inflate(layoutInflater).also { binding = it }.root

    override fun onResume() {
        super.onResume()

        // Items are observed on the main thread because the adapter and notifyDataSetChanged must
        // be touched there. While adapter is still null, updates are dropped.
        presenter.gasStationItemsSubject().observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { items ->
                    adapter?.let { adapter ->
                        adapter.displayedItems.clear()
                        adapter.displayedItems.addAll(items)
                        adapter.notifyDataSetChanged()
                    }
                }

        // Delete and refresh close the list (DelegatingConsumer kind 2).
        Observable.merge(presenter.deleteSubject, presenter.refreshSubject)
                .bindToLifecycle()
                .subscribe { presenter.stationSubject.onNext(Any()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            appBar.outlineProvider = null
            adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0).also { adapter = it }
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        // The !! throws if the inflated layout has no toolbar view.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(R.string.gas_station_map_title)
        toolbar.setNavigationOnClickListener {
            // Back navigation goes through the activity; activity!! throws if the fragment is
            // detached when the click arrives.
            activity!!.onBackPressed()
        }
    }

    companion object
}
