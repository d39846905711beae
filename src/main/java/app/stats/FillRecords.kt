package app.stats

import android.content.Context
import app.ralveria.FillDet
import app.ralveria.FillDetRecord
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings

/**
 * The fills' records as the fill display settings choose their rows (the visible rows, in their order; a row can
 * still hide itself for one fill, as the second and third fuel entries do), as the bill and trip records are built.
 */
fun fillRecords(settings: DisplaySettings, fills: List<FillDet>, context: Context): List<FillDetRecord> {
    val rows = settings.displaySettingsElems.filter { it.isVisible }.map { it.definition as SummaryItem to it }
    return fills.map { fill -> FillDetRecord(fill, rows.filter { it.first.visibleProvider(fill) }.mapTo(ArrayList()) { it.first.simpleStatItemProvider(it.second, fill, context) }, settings.showLabels) }
}
