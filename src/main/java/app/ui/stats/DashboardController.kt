/*
 * Connects one stat group row to the dashboard presenter, in one of two layouts chosen by mode.
 * attachActivity takes the formatter, activity, presenter, context and navigator from the UI
 * component. onViewHolderCreated then binds the host row's clicks and the presenter's streams to
 * handlers. Mode 0 expects a RegionStatGroupViewHolderWrapper host with filter and upgrade
 * controls. Any other mode expects a TripStatGroupViewHolderWrapper and also adds an export popup.
 * Each handler made here keeps a reference to this controller and reads its host and fields when
 * it fires.
 */
package app.ui.stats

import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.ListItem
import app.ui.stats.ExportFormat as ExportOption
import app.ui.stats.StatsView as IndexedCallback
import com.jakewharton.rxbinding2.view.RxView as Rx
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl as DashboardPresenter

class DashboardController(
        val host: IndexedCallback,
        private val mode: Int
) : CloudBridgeField(host) {
    /**
     * Both modes read the same five providers. The handlers and the popup built in
     * onViewHolderCreated use these values, so this must run before that method.
     */
    override fun attachActivity(component: ComponentHolder) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if the holder passed in is not a UiComponent.
                val uiComponent = component as UiComponent
                val appComponent = uiComponent.appComponent
                unitFormatter = appComponent.unitFormatterProvider.get()
                activity = uiComponent.activityRef.get()
                dashboardComponent = uiComponent.dashboardViewModelProvider.get()
                context = appComponent.contextProvider.get()
                navigationHelper = appComponent.activityNavigatorProvider.get()
            }
            else -> {
                val uiComponent = component as UiComponent
                val appComponent = uiComponent.appComponent
                unitFormatter = appComponent.unitFormatterProvider.get()
                activity = uiComponent.activityRef.get()
                dashboardComponent = uiComponent.dashboardViewModelProvider.get()
                context = appComponent.contextProvider.get()
                navigationHelper = appComponent.activityNavigatorProvider.get()
            }
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        when (mode) {
            0 -> {
                // The base setup runs before any listener is attached to the host's views.
                super.onViewHolderCreated(parent, viewType)

                (host as RegionStatGroupViewHolderWrapper).let {
                    // Handler kind 0 opens the trip filter screen and kind 1 opens billing. The
                    // two presenter streams that follow feed DashboardStateObserver kinds 0 and 1,
                    // which switch the filter icon and set the upgrade text.
                    Rx.clicks(it.statGroupItemFilter).subscribe(DashboardClickHandler(this, 0))
                    Rx.clicks(it.statGroupItemUpgradeButton).subscribe(DashboardClickHandler(this, 1))
                    (presenter as DashboardPresenter).tripReportPresenter.summaryField.`as`(autoDisposable()).subscribe(DashboardStateObserver(this, 0)::invoke)
                    (presenter as DashboardPresenter).tripReportPresenter.tagSource.observeOn(SchedulerProvider.mainThread()).`as`(autoDisposable()).subscribe(DashboardStateObserver(this, 1)::invoke)
                }
            }
            else -> {
                super.onViewHolderCreated(parent, viewType)

                // The export menu lists every ExportFormat value through the icon-and-text
                // adapter, using its default flags.
                val adapter = IconTextAdapter(activity, ExportOption.values())
                val popup = ListPopupWindow(activity).apply { width = 600 }

                (host as TripStatGroupViewHolderWrapper).let {
                    popup.setAnchorView(it.statGroupItemExportButton)
                    popup.setAdapter(adapter)
                    // A tap on a menu row goes to MenuItemClickListener with kind 0, which also
                    // receives the popup.
                    popup.setOnItemClickListener(MenuItemClickListener(0, this, popup))

                    // A tap on the export button goes to PopupShowAction with kind 1. The popup is
                    // anchored to that same button.
                    Rx.clicks(it.statGroupItemExportButton).subscribe(PopupShowAction(popup, 1))

                    // In this layout the filter and upgrade buttons use NavigationClickListener,
                    // not DashboardClickHandler.
                    Rx.clicks(it.statGroupItemFilter).subscribe(NavigationClickListener(this, 0))
                    Rx.clicks(it.statGroupItemUpgradeButton).subscribe(NavigationClickListener(this, 1))
                }

                (presenter as DashboardPresenter).tripReportPresenter.startDateField.`as`(autoDisposable()).subscribe(
                    DashboardTextUpdater(this, 0)::invoke
                )
                (presenter as DashboardPresenter).tripReportPresenter.vehicleSource.observeOn(SchedulerProvider.mainThread()).`as`(autoDisposable()).subscribe(DashboardTextUpdater(this, 1)::invoke)
            }
        }
    }
    /**
     * Both branches defer to the base class, whatever the mode.
     */
    override fun setItem(item: ListItem) {
        when (mode) {
            1 -> {
                super.setItem(item)
            }
            else -> super.setItem(item)
        }
    }
}
