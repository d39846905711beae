package pl.taltaza.motolog.app.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.report.ReportColumn
import pl.taltaza.motolog.common.model.report.TripReportColumn
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.CoordinatorBinding
import app.di2.ComponentHolder
import app.recycler.ItemAdapter
import io.reactivex.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.common.model.report.TripReportDef
import tripreport.ReportActionFunction
import tripreport.ReportItemTouchCallback
import tripreport.TripReportEditPresenter
import app.bill.mapper.getColumnHeader

/**
 * Edits one trip report definition (TripReportEditActivity's screen). The injected presenter is
 * the model presenter of the shared edit behaviour: its refresh saves the definition.
 */
class TripReportFragment :
    BaseModelFragment<TripReportDef>() {

    @Inject
    lateinit var presenter: TripReportEditPresenter

    lateinit var adapter: ItemAdapter
    lateinit var itemTouchHelper: ItemTouchHelper

    companion object {}

    override fun inject(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is lateinit, so anything that reads it before onCreateView throws.
        this.binding = CoordinatorBinding.inflate(inflater)

        return binding.root
    }

    lateinit var binding: CoordinatorBinding

    override fun getModelPresenter(): ModelPresenter = presenter

    // menu_add lists the column types (the form holds each once, ARBITRARY any number); the one picked joins the presenter's columns
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_add) return super.onOptionsItemSelected(item)
        val types = ReportColumn.values().filter { type -> type == ReportColumn.ARBITRARY || presenter.columns.value.orEmpty().none { it.type == type } }
        AlertDialog.Builder(requireContext()).setItems(types.map { getColumnHeader(TripReportColumn(it), requireContext()).ifEmpty { getString(R.string.trip_report_column_arbitrary) } }.toTypedArray()) { _, i -> presenter.columns.onNext(presenter.columns.value.orEmpty() + TripReportColumn(types[i])) }.show()
        return true
    }

    override fun onResume() {
        super.onResume()

        // The toolbar's subtitle follows the current vehicle's name.
        subscribeFlowable(presenter.currentVehicleHolder.vehicleIdStream.map { vehicle -> vehicle.name }, ReportActionFunction(this, 0))

        // The rows (title, header text and vehicle details, columns and total of the definition) come from the presenter's createItems
        // and are redrawn on every change of the presenter's columns.
        subscribeFlowable(Flowable.fromPublisher(presenter.columns.toFlowable(BackpressureStrategy.LATEST)).map(presenter::createItems), ReportActionFunction(this, 1))

        // A column row's drag handle asks for its row to be dragged.
        subscribeFlowable(Flowable.fromPublisher(presenter.actionSubject.toFlowable(BackpressureStrategy.LATEST)), ReportActionFunction(this, 2))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.coordinatorRoot.outlineProvider = null // Do not apply shadow around elevated views

        val component = (activity as BaseActivity).componentOnCreate as ComponentHolder
        // The adapter is kept in a field so the subscriptions set up in onResume can reach it.
        val adapter = ItemAdapter(component, 0)
        this.adapter = adapter

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val itemTouchHelper =
            ItemTouchHelper(ReportItemTouchCallback(this))
        this.itemTouchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        val toolbar: Toolbar = binding.toolbar

        toolbar.inflateMenu(R.menu.menu_fragment_trip_report)
        // Toolbar menu clicks go through the fragment's normal options-item handling.
        toolbar.setOnMenuItemClickListener(::onOptionsItemSelected)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        toolbar.setTitle(getString(R.string.screen_title_trip_report))
    }
}
