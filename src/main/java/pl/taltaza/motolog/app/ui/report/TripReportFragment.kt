package pl.taltaza.motolog.app.ui.report

import Q4.s_2
import adapters.TripReportDefAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import core.RepositoryFactory
import d5.D_2
import d5.j_2
import databinding.FragmentTripReportBinding
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.EditableListFragment
import pl.taltaza.motolog.app.ui.common.EditableListPresenter
import pl.taltaza.motolog.common.model.report.TripReportDef
import tripreport.TripReportDefPresenter
import tripreport.TripReportDefPresenterImpl
import tripreport.TripReportDefTouchCallback

/**
 * Editable list of trip report definitions. The injected presenter also serves as the list
 * presenter for the shared editable-list behaviour.
 */
class TripReportFragment :
    EditableListFragment<TripReportDef>() {

    @Inject
    lateinit var presenter: TripReportDefPresenter

    @Inject
    lateinit var repositoryFactory: RepositoryFactory

    var adapter: TripReportDefAdapter? = null
    var itemTouchHelper: ItemTouchHelper? = null

    companion object

    override fun injectComponent(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is lateinit, so anything that reads it before onCreateView throws.
        this.binding = FragmentTripReportBinding.inflate(inflater)

        return binding.root
    }

    lateinit var binding: FragmentTripReportBinding

    override val listPresenter: EditableListPresenter
        get() = presenter

    override fun onResume() {
        super.onResume()

        // This screen needs the concrete presenter's streams; binding any other implementation
        // throws ClassCastException here.
        val presenterImpl = presenter as TripReportDefPresenterImpl

        bindObservable(
            presenterImpl.currentVehicleHolder.vehicleObservable.A { vehicle -> vehicle.name }
        ) { vehicleName ->
            view?.findViewById<Toolbar>(R.id.toolbar)?.subtitle = vehicleName
        }

        val definitions = j_2(
            presenterImpl.currentVehicleHolder.vehicleObservable.firstElement(),
            { vehicle -> presenterImpl.repositoryFor(vehicle) },
            0
        ).m { repository -> presenterImpl.observeDefinitions(repository) }
            .t()

        // Every emission from any of the five sources rebuilds the whole item list through
        // createItems. The adapter is created in onViewCreated, which runs before onResume, so the
        // non-null assertion holds.
        autoDispose(
            s_2.m(
                definitions,
                presenterImpl.definitionsObservable,
                presenterImpl.selectionObservable,
                D_2(presenterImpl.currentVehicleHolder.vehicleObservable, 6),
                presenterImpl.stateRelay
            ) { reportDefs, allDefs, selection, vehicle, state ->
                presenterImpl.createItems(reportDefs, allDefs, selection, vehicle, state)
            }
                .I(r5.a_2.c)
                .F(S4.a_2.a())
        ).a { items ->
            adapter!!.replaceItems(items)
        }

        bindRelay(
            presenterImpl.eventRelay
        ) {
            // Any presenter event redraws every row rather than a single item.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.coordinatorRoot.outlineProvider = null // Do not apply shadow around elevated views

        val component = (activity as BaseActivity).component as MotoActivityComponent
        // The adapter and touch helper are kept in fields so the subscriptions set up in onResume
        // and the touch callback can reach them.
        val adapter = TripReportDefAdapter(component, 0)
        this.adapter = adapter

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val itemTouchHelper =
            ItemTouchHelper(TripReportDefTouchCallback(this))
        this.itemTouchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)

        toolbar.inflateMenu(R.menu.menu_fragment_trip_report)
        // Toolbar menu clicks go through the fragment's normal options-item handling.
        toolbar.setOnMenuItemClickListener(::onOptionsItemSelected)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        toolbar.setTitle(getString(R.string.screen_title_trip_report))
    }
}
