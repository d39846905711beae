package app.records

import app.reminders.ReminderDetail
import app.stats.StatItemKind
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import java.text.DateFormat
import java.util.Date

/**
 * The reminders' records as the reminder display settings choose their rows (the visible rows, in their order; a row
 * can still hide itself for one reminder). The rows read the reminder's due date, its time of day (which takes the
 * due date's urgency colour) and mileage from its detail, set here from the reminder.
 */
internal fun reminderRecords(settings: DisplaySettings, reminders: List<ReminderDetail>): List<DetailRecord> {
    val rows = settings.displaySettingsElems.filter { it.isVisible }.map { it.definition as StatItemKind to it }
    return reminders.map { det ->
        det.dueDate = DateFormat.getDateInstance().format(Date(det.reminder.date))
        det.dueTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(det.reminder.date))
        det.dueMileage = det.reminder.mileage.toInt()
        DetailRecord(det, rows.filter { it.first.visibleProvider(det) }.map { (kind, elem) ->
            kind.simpleStatItemProvider(elem, det).let { DetailValue(kind, it.value, it.unit) }
        }, settings.showLabels)
    }
}
