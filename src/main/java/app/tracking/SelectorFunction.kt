/*
 * Lambda whose kind picks what it computes from its input and getValue.
 */
package app.tracking

import android.content.Context
import app.presenters.RecordWithValue
import app.stats.ReportItem
import app.stats.StatCardFactories
import app.stats.StatItemKind
import app.stats.SummaryItem
import app.stats.TripReportColumn

class SelectorFunction(val getValue: Int, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Kinds 0 to 2 subtract the Long input from getValue; for example getValue 30 with input
        // 10L gives 20L.
        when (kind) {
            // remaining seconds
            0 -> return getValue - (p1 as Long)
            1 -> return getValue - (p1 as Long)
            2 -> return getValue - (p1 as Long)
            // Kinds 3 to 7 each pass getValue and the input, which must be a Context, to a
            // different string lookup.
            3 -> return ReportItem.resourceString(this.getValue, p1 as Context)
            4 -> return SummaryItem.getStringById(
                this.getValue,
                p1 as Context
            )
            5 -> return StatItemKind.resolveString(this.getValue, p1 as Context)
            6 -> return TripReportColumn.getStringResource(
                this.getValue,
                p1 as Context
            )
            7 -> return StatCardFactories.resourceLabel(this.getValue, p1 as Context)
        }
        // Any other kind expects a RecordWithValue and returns whether its value equals getValue,
        // as a Boolean.
        return (p1 as RecordWithValue).value ==
                this.getValue
    }
}
