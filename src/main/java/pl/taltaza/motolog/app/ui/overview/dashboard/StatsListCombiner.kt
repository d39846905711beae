package pl.taltaza.motolog.app.ui.overview.dashboard

import app.recycler.ListItem
import io.reactivex.functions.Function3

/**
 * Builds the dashboard rows from the stat groups, whether the units settings were opened and
 * whether the vehicle's reports are hidden. The rows that read the two flags belong to the stat
 * group engine (app/finance, app/ui/stats), which is not built, so the groups pass through as they
 * are.
 */
class StatsListCombiner : Function3<List<ListItem>, Boolean, Boolean, List<ListItem>> {
    override fun apply(statGroups: List<ListItem>, unitsPreferenceOpened: Boolean, hideReports: Boolean): List<ListItem> =
        statGroups
}
