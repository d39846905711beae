package app.ui.stats

import androidx.appcompat.widget.ListPopupWindow
import app.changelog.getDateRangeLabel
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.finance.StatGroup
import app.finance.StatGroupElemItem
import app.finance.StatGroupElemViewHolder
import app.finance.ViewRefs
import app.recycler.ListItem
import app.report.DateRange
import com.jakewharton.rxbinding2.view.RxView
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl
import pl.taltaza.motolog.common.model.report.StatPeriod

/**
 * The header row of a dashboard stat group, showing the group's period: a tap opens the period popup (one row per
 * DateRange); PeriodItemClickListener applies the picked period to the group.
 */
class StatPeriodViewHolder(viewRefs: ViewRefs) : StatGroupElemViewHolder(viewRefs) {
    /** A group card's header (app.stats.SwitchFunction's layout branch 24): its title, and its period on the period button. */
    constructor(views: ExtendedViewHolder) : this(object : ViewRefs {
        override val root = views.root
        override fun label() = views.label
        override fun value() = views.button
        override fun unit() = views.button
    })

    val context = viewRefs.root.context
    lateinit var viewModel: DashboardViewModelImpl
    val periodAdapter = IconTextAdapter(context, DateRange.values().map { range ->
        StatPeriodItem(StatPeriod(range), { _: Any? -> null }, { _: Any? -> null }, { p: Any? -> (p as StatPeriod).periodType.getDateRangeLabel(context) })
    }.toTypedArray())
    private val popup = ListPopupWindow(context).apply { anchorView = viewRefs.root; setAdapter(periodAdapter) }

    init {
        RxView.clicks(viewRefs.root).subscribe(PopupShowAction(popup, 0))
    }

    override fun attachActivity(component: ComponentHolder) {
        viewModel = (component as UiComponent).dashboardViewModelProvider.get()
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        popup.setOnItemClickListener(PeriodItemClickListener(this, popup, (item as StatGroupElemItem).statGroup!!))
    }

    fun updatePeriodText(statGroup: StatGroup, period: StatPeriod) {
        viewRefs.unit().text = period.periodType.getDateRangeLabel(context)
    }
}
