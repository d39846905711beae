package app.ui.vehicle

import pl.taltaza.motolog.app.R

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import app.analytics2.FirebaseAnalyticsTracker
import app.changelog.SpanConfig
import app.changelog.createGridLayoutManager
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import app.lifecycle.ResumeListener
import app.callbacks2.SubjectActionModeCallback
import app.di2.ComponentHolder
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.user2.AuthStateHolder
import app.consumers.ButtonGroupBinding
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionResult
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment

/**
 * Stats screen for one vehicle. The injected presenter also serves as the lifecycle observer, and
 * its streams are subscribed on every resume.
 */
class VehicleFragment : LifecycleObserverFragment() {

    private lateinit var binding: ButtonGroupBinding

    private var actionMode: ActionMode? = null
    lateinit var adapter: ItemAdapter

    @Inject
    lateinit var presenter: VehicleSummaryPresenter

    @Inject
    lateinit var repository: app.fuel.UnitFormatter
    @Inject
    lateinit var dialogHelper: app.fuel.ActivityNavigator

    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var preferences: VehiclePresenter

    @Inject
    lateinit var analytics: FirebaseAnalyticsTracker

    @Inject
    lateinit var resourceProvider: AuthStateHolder

    /** the answers of the delete confirmation */
    @Inject
    lateinit var selectionRelays: SelectionRelays

    /**
     * Hands the presenter to the base class so it receives resume callbacks.
     */
    override fun getLifecycleObserver(): ResumeListener {
        return presenter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Archive and delete are added only if the fragment is resumed when the menu is built.
        // Otherwise the menu stays without them.
        if (isResumed) {
            inflater.inflate(R.menu.vehicle, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ButtonGroupBinding.inflate(inflater)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The presenter is injected as VehicleSummaryPresenter, so these casts always hold.
            R.id.action_archive -> (presenter as VehicleSummaryPresenter).tryArchive()
            R.id.action_delete -> (presenter as VehicleSummaryPresenter).tryDelete()
            else -> return super.onOptionsItemSelected(item)
        }
        // Archive and delete consume the event. Every other item goes to the superclass.
        return true
    }

    override fun onResume() {
        super.onResume()
        // The rows of the presenter fill the list.
        @Suppress("UNCHECKED_CAST")
        subscribeFlowable((presenter as VehicleSummaryPresenter).statsStream) { adapter.setItems(it as List<ListItem>) }
        // The opened attachment (its id and the ids of its list) is shown in the attachment viewer.
        (presenter as VehicleSummaryPresenter).deletedItems.bindToLifecycle().subscribe {
            @Suppress("UNCHECKED_CAST")
            (it as Pair<String, List<String>>).let { pair ->
                val intent = Intent(activity, AttachmentViewActivity::class.java)
                intent.putExtras(AttachmentViewActivity.createArgs(pair.first, pair.second))
                startActivity(intent)
            }
        }
        // adapter is lateinit. It is set in onViewCreated, which runs before onResume, so it is
        // ready here. A selection starts the contextual action mode; an empty one finishes it.
        adapter.itemClickRelay.map { it.isNotEmpty() }.bindToLifecycle().subscribe { selected ->
            if (selected) {
                if (actionMode == null)
                    actionMode = (activity as? BaseActivity)?.startSupportActionMode(
                            SubjectActionModeCallback(adapter, presenter, { actionMode = null }))
            } else actionMode?.finish()
        }
        // Archive requests open the vehicle's edit screen, which holds the archive row; delete
        // requests ask for confirmation first.
        subscribeObservable((presenter as VehicleSummaryPresenter).actionSubject) { dialogHelper.openVehicleEdit(activity, it as Vehicle) }
        subscribeObservable((presenter as VehicleSummaryPresenter).resultSubject) {
            ActivityNavigator.showDeleteDialog(activity, listOf(it as Vehicle), "VehicleFragment")
        }
        // A confirmed delete removes the vehicle as the form's delete row does, and closes the screen.
        subscribeObservable(selectionRelays.selections.filter { (it as SelectionResult).tag == "VehicleFragment" }) { result ->
            (result as SelectionResult).models.forEach { preferences.vehicleDao.deleteVehicle(it as Vehicle) }
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This assumes the host is a BaseActivity whose component is a MotoActivityComponent. Any
        // other host throws.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        binding.recyclerView.adapter = adapter

        // The grid has 4 spans. Each layout takes its listed span: an item takes 1, a double takes
        // 3 (1 + 3 fills a row), and a full item takes the whole row.
        val layoutManager = adapter.createGridLayoutManager(requireContext(), listOf(
                SpanConfig(1, *intArrayOf(R.layout.vehicle_item)),
                SpanConfig(3, *intArrayOf(R.layout.vehicle_item_double)),
                SpanConfig(4, *intArrayOf(R.layout.vehicle_item_full))), 4, null)
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * A component that isn't a MotoActivityComponent skips injection, so later reads of the
     * lateinit fields throw.
     */
    public override fun inject(component: Any) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // A contextual action mode is closed when the fragment stops being visible to the
            // user.
            actionMode?.finish()
        }
    }

    companion object
}
