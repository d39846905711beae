package pl.taltaza.motolog.app.ui.report

import B.c_2
import C8.IdentifiedItem
import D9.AppSettings
import D9.PreferenceStore
import G8.ClickDispatcher
import J6.BaseActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import X6.MotoActivityComponentImpl
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.recycler.ItemAdapter
import app.recycler.ListItem
import com.google.android.gms.common.api.internal.H_2
import d5.D_2
import javax.inject.Inject
import app.reminder3.CallbackAdapter
import app.bill.timeline.IndexedFunction
import tripreport.FiscalHeaderItem
import tripreport.FiscalRatePresetItem
import tripreport.FunctionAdapter
import tripreport.PresenterFunction
import tripreport.ReportActions
import tripreport.ReportDefEditPresenter
import tripreport.ReportFunction
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.PresenterFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ExitWithoutSavingHelper
import pl.taltaza.motolog.common.model.report.TripReportDef
import app.binding.CoordinatorBinding

class FiscalEditFragment : PresenterFragment<TripReportDef>() {
    lateinit var adapter: ItemAdapter

    lateinit var binding: CoordinatorBinding

    @Inject
    lateinit var presenter: ReportActions

    @Inject
    lateinit var resourceProvider: PreferenceStore

    override fun inject(component: Any) {
        // This is a hard cast, unlike the activity's safe cast. Any other component type throws
        // ClassCastException.
        val activityComponent = (component as BaseActivityComponent) as MotoActivityComponent
        val componentImpl = activityComponent as MotoActivityComponentImpl

        val appComponent = componentImpl.appComponent
        // appContext and resourcesContext both come from the same contextProvider.
        appContext = appComponent.contextProvider.get() as Context
        appSettings = appComponent.appSettingsProvider.get() as AppSettings
        exitWithoutSavingHelper = appComponent.exitWithoutSavingHelperProvider.get() as ExitWithoutSavingHelper
        resourcesContext = appComponent.contextProvider.get() as Context

        presenter = componentImpl.presenterComponent.fiscalEditPresenterProvider.get() as ReportActions
        resourceProvider = appComponent.preferenceStoreProvider.get() as PreferenceStore
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflated with the fragment's own inflater rather than the one passed in
        binding = CoordinatorBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Subscriptions are made on every resume and bound to the lifecycle through
     * subscribeOnLifecycle and withLifecycle.
     */
    override fun onResume() {
        super.onResume()
        val vehicleSource = (requirePresenter() as ReportDefEditPresenter).vehicleSource()
        val vehicleMapper = FunctionAdapter(IndexedFunction(4), 3)
        subscribeOnLifecycle(vehicleSource.selectedVehicle.A(vehicleMapper), ReportFunction(this, 0))

        val presenter = requirePresenter() as ReportDefEditPresenter
        // The header, separator and rate preset items come first. They are fixed and are fed into
        // the combined list with the report definition, vehicle and presets.
        val fixedItems = Q4.s_2.D(
            v5.s_2.h(
                arrayOf<ListItem>(
                    FiscalHeaderItem(),
                    IdentifiedItem("FiscalTagRatePresetSep", 6),
                    FiscalRatePresetItem()
                )
            )
        )
        val reportDefItems = presenter.reportDefObservable.J(FunctionAdapter(PresenterFunction(presenter, 2), 5))
        val selectedVehicle = presenter.vehicleSource().selectedVehicle
        val vehicleObservable = D_2(selectedVehicle, 6)
        val combiner = H_2(presenter, 25)
        val items = Q4.s_2.j(fixedItems, reportDefItems, vehicleObservable, presenter.presetsObservable, combiner)
        val itemsProxy = withLifecycle(items.I(r5.a_2.c).F(S4.a_2.a()))
        (itemsProxy as c_2).a(CallbackAdapter(ReportFunction(this, 1), 26))

        // Close events end the screen through ReportFunction(this, 2).
        val closeProxy = withLifecycle((requirePresenter() as ReportDefEditPresenter).closeObservable.v().F(S4.a_2.a()))
        (closeProxy as c_2).a(CallbackAdapter(ReportFunction(this, 2), 27))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null outline provider removes the app bar's elevation shadow.
        binding.appBarLayout.outlineProvider = null

        val activityComponent = (activity as BaseActivity).activityComponent as MotoActivityComponent
        adapter = ItemAdapter(activityComponent, 0)
        binding.recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.overflow_menu)
        toolbar.setOnMenuItemClickListener(CallbackAdapter(this, 28))
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 13))
        toolbar.title = getString(R.string.fiscal_title)
    }

    override fun providePresenter(): BasePresenter {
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
