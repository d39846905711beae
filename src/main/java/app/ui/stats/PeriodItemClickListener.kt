/*
 * Handles a choice in a stat group's period popup. It updates the row's period text, passes the
 * period to the dashboard presenter and closes the popup.
 */
package app.ui.stats

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import app.finance.StatGroup
import app.report.DateRange
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl as DashboardPresenter

class PeriodItemClickListener(
        private val owner: StatPeriodViewHolder,
        private val popup: ListPopupWindow,
        private val statGroup: StatGroup
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val holder = owner
        // The cast assumes every entry of periodAdapter is a StatPeriodItem.
        val item = holder.periodAdapter.dataSource[position] as StatPeriodItem

        holder.updatePeriodText(statGroup, item.period)

        val presenter = holder.viewModel as DashboardPresenter
        val statGroupId = statGroup.id
        val period = item.period

        when (period.periodType) {
            // Every preset range goes straight to applyPeriod with the group's id.
            DateRange.TODAY,
            DateRange.YESTERDAY,
            DateRange.THIS_WEEK,
            DateRange.LAST_WEEK, DateRange.LAST_7_DAYS,
            DateRange.THIS_MONTH,
            DateRange.LAST_MONTH, DateRange.LAST_28_DAYS, DateRange.LAST_30_DAYS, DateRange.LAST_90_DAYS,
            DateRange.LAST_12_MONTHS,
            DateRange.THIS_YEAR,
            DateRange.LAST_YEAR,
            DateRange.ALL_TIME,
            DateRange.THIS_FISCAL_YEAR,
            DateRange.LAST_FISCAL_YEAR,
            DateRange.SINCE_PURCHASE -> presenter.applyPeriod(statGroupId, period)
            DateRange.CUSTOM -> {
                // A custom period with both bounds at 0 has no dates yet. In that case the group
                // id is stored as periodKey and emitted on filterSubject. A custom period that has
                // dates gets no presenter call here, only the text update above.
                if (period.to == 0L && period.from == 0L) {
                    presenter.run {
                        periodKey = statGroupId
                        filterSubject.onNext(statGroupId)
                    }
                }
            }
        }

        // The popup closes after every choice, whichever branch ran.
        popup.dismiss()
    }
}
