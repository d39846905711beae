package pl.taltaza.motolog.app.ui.report

import app.fuel.PreferenceStore
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di2.ComponentHolder
import app.overview.ClickDispatcher
import app.recycler.ItemAdapter
import javax.inject.Inject
import tripreport.ReportActions
import tripreport.FiscalEditPresenter
import tripreport.RateFunction
import tripreport.ReportItemsHandler
import tripreport.ReportUiHandler
import tripreport.TripReportDefPresenter
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.common.model.report.TripReportDef
import app.binding.CoordinatorBinding

class FiscalEditFragment : BaseModelFragment<TripReportDef>() {
    lateinit var adapter: ItemAdapter

    lateinit var binding: CoordinatorBinding

    @Inject
    lateinit var presenter: ReportActions

    @Inject
    lateinit var resourceProvider: PreferenceStore

    override fun inject(component: Any) {
        // This is a hard cast, unlike the activity's safe cast. Any other component type throws
        // ClassCastException.
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflated with the fragment's own inflater rather than the one passed in
        binding = CoordinatorBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Subscriptions are made on every resume and bound to the lifecycle.
     */
    override fun onResume() {
        super.onResume()
        // Each vehicle name replaces the toolbar subtitle.
        subscribeFlowable((requirePresenter() as BasePresenter).currentVehicleHolder.vehicleIdStream.map { it.name }, ReportUiHandler(this))

        // The rows (a header, the "FiscalTagRatePresetSep" separator and the rate presets, then
        // the definition's fiscal year and tag rates for the vehicle) and the close events came from
        // the fiscal presenter's streams (reportDefObservable, presetsObservable, closeObservable),
        // combined by its own lambdas. That presenter and its row classes are lost, so the list
        // stays empty until they are written.
        // the rate rows, one per rate of the definition, from the written presenter
        subscribeObservable((requirePresenter() as FiscalEditPresenter).observeRows(), ReportItemsHandler(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null outline provider removes the app bar's elevation shadow.
        binding.appBar.outlineProvider = null

        val activityComponent = (activity as BaseActivity).componentOnCreate as ComponentHolder
        adapter = ItemAdapter(activityComponent, 0)
        binding.recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.menu_fragment_trip_report)
        // The menu's own handler (a lost merged lambda) is replaced by the fragment's options-item
        // handling, which saves on the refresh item.
        toolbar.setOnMenuItemClickListener(::onOptionsItemSelected)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 14))
        toolbar.title = getString(R.string.fiscal_title)
    }

    // menu_add adds a rate above the highest limit (RateFunction's add path), for the vehicle shown
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_add) return super.onOptionsItemSelected(item)
        subscribeFlowable((requirePresenter() as BasePresenter).currentVehicleHolder.vehicleIdStream.take(1)) {
            RateFunction(requirePresenter() as TripReportDefPresenter, "")(it)
        }
        return true
    }

    override fun getModelPresenter(): ModelPresenter {
        return requirePresenter()
    }

    /**
     * Returns the injected field. Throws if inject has not run.
     */
    fun requirePresenter(): ReportActions {
        return presenter
    }

    companion object {
    }
}
