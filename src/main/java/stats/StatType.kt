package stats

/**
 * The pages of a vehicle's statistics (StatsActivity's tabs, pl.taltaza.motolog.app.ui.stat.StatTab).
 * Their order is kept in the preference STATS_LIST_ORDER as comma-separated names; DEFAULT_ORDER is
 * the order used until the user changes it.
 */
object StatType {
    @JvmField
    val DEFAULT_ORDER: List<String> = listOf("VEHICLE", "REPORTS", "TRIPS", "FILLS", "REVENUE", "BILLS", "REMINDERS")
}
