/*
 * Shows the display-setting elements as a reorderable list, with its toolbar and subscriptions
 * driven by the injected presenters. onCreateView inflates the layout. onViewCreated then builds
 * the adapter, the drag helper and the toolbar, and onResume feeds the adapter and starts the
 * presenter subscriptions. Because onViewCreated runs before onResume, the adapter always exists
 * by the time bindAdapter gets it. Subclasses change the list source by overriding bindAdapter,
 * and choose which presenter is stopped by overriding stopPresenter.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CoordinatorBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ActivityComponent
import app.di2.ComponentHolder
import app.fuel.PreferenceStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import app.recycler.ItemAdapter
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsPresenter
import app.ui.settings.DisplaySettingsPresenterApi
import app.ui.settings.ReorderTouchCallback

open class DisplaySettingsFragment : BaseModelFragment<DisplaySettings>() {

    /**
     * Returned as the model presenter for the base fragment, while the separate presenter field
     * below supplies the streams and receives clicks.
     */
    @Inject
    lateinit var displaySettingsModelEditFragmentCallback: DisplaySettingsPresenter

    @Inject
    lateinit var presenter: DisplaySettingsPresenterApi

    @Inject
    lateinit var unitsProvider: PreferenceStore

    private lateinit var binding: CoordinatorBinding

    lateinit var adapter: ItemAdapter
    private lateinit var mTouchHelper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater argument, and
        // passes no container, so the root gets no parent layout params.
        binding = CoordinatorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getModelPresenter(): ModelPresenter = displaySettingsModelEditFragmentCallback

    override fun injectDependencies(component: MotoActivityComponent) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list binding and the subscriptions below are set up again
        // each time the fragment returns to the foreground.
        bindAdapter(adapter)
        // Any change notice redraws every row, because it notifies the whole data set rather than
        // single positions.
        subscribeObservable(presenter.changesSubject) { adapter.notifyDataSetChanged() }
        subscribeObservable(presenter.titleSubject) { binding.toolbar.setTitle(it) }
        subscribeObservable(presenter.subtitleSubject) { binding.toolbar.subtitle = it }
        // The up arrow (presenter.onClickUp) closes the screen as back does.
        subscribeObservable(presenter.closeSubject) { activity?.onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null outline provider means the app bar casts no elevation shadow.
        binding.appBar.outlineProvider = null

        // The adapter is created once per view; onResume depends on it through bindAdapter and
        // notifyDataSetChanged.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Drag gestures are handled by ReorderTouchCallback, which receives this fragment.
        mTouchHelper = ItemTouchHelper(ReorderTouchCallback(this))
        mTouchHelper.attachToRecyclerView(binding.recyclerView)

        view.findViewById<Toolbar>(R.id.toolbar)!!.also { toolbar ->
            toolbar.inflateMenu(R.menu.fragment_switch_vehicle_settings)
            // The presenter gets the menu item first. Only when it returns false does the
            // fragment's own onOptionsItemSelected run, because || short-circuits.
            toolbar.setOnMenuItemClickListener { presenter.onMenuItemSelected(it) || onOptionsItemSelected(it) }
            toolbar.setNavigationOnClickListener { presenter.onClickUp() }
        }
    }

    open fun stopPresenter() {
        presenter.stop()
    }

    open fun bindAdapter(itemAdapter: ItemAdapter) {
        // The identity key selector drops a list equal to the previous one, so an unchanged
        // emission does not reset the adapter. Each element is wrapped as a
        // DisplaySettingsElemItem, and the new list replaces the adapter's contents on the main
        // thread.
        presenter.elemsSubject
                        .distinctUntilChanged { it }
                        .map { elems -> elems.map(::DisplaySettingsElemItem) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .bindToLifecycle().subscribe { itemAdapter.setFullList(it) }
    }

    companion object {
        /**
         * Creates an instance with no arguments, so the fragment's state comes only from
         * injection.
         */
        fun newInstance() = DisplaySettingsFragment()
    }
}
