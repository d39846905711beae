/*
 * Turns a trip report column into the text of its header. A custom header set on the column is
 * used when it has one. Otherwise the label is chosen by the column type and read from the
 * Context's string resources. Types computed from other values get labels joined from those
 * values' labels.
 */
package app.bill.mapper

import android.content.Context
import app.report.ReportColumn
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripReportColumn

// the report columns' labels (built apart from the rest of AppUtils.kt, which stays out): the report form's column rows show them
fun getColumnHeader(column: TripReportColumn, context: Context): String {
  // A non-empty custom header always wins over the default for the column type.
  val header = column.header.takeIf { it.isNotEmpty() }
  // takeIf turns an empty header into null, so the elvis falls through to the type's label. A
  // header of only blanks is not empty, so it is returned unchanged.
  return header ?: when (column.type) {
    // LP is the only label not read from resources, so it stays "#" in every locale.
    ReportColumn.LP -> "#"
    ReportColumn.DATE -> context.getString(R.string.report_column_trip_date)
    ReportColumn.DATE_END -> context.getString(R.string.report_column_trip_end_date)
    ReportColumn.DATE_START -> context.getString(R.string.report_column_trip_start_date)
    ReportColumn.ROUTE -> context.getString(R.string.trip_route)
    ReportColumn.ROUTE_END -> context.getString(R.string.trip_end_point)
    ReportColumn.ROUTE_START -> context.getString(R.string.trip_start_point)
    ReportColumn.ROUTE_THROUGH -> context.getString(R.string.trip_through)
    ReportColumn.TAGS -> context.getString(R.string.tags)
    ReportColumn.DISTANCE -> context.getString(R.string.trip_distance)
    ReportColumn.MILEAGE_END -> context.getString(R.string.trip_mileage_end)
    ReportColumn.MILEAGE_START -> context.getString(R.string.vehicle_board_stat_start_mileage)
    ReportColumn.RATE -> context.getString(R.string.trip_rate_report)
    // With a distance label D and a rate label R, this gives "D x R". The separator text is fixed
    // and does not come from resources.
    ReportColumn.DISTANCE_TIMES_RATE -> context.getString(R.string.trip_distance) + " x " + context.getString(R.string.trip_rate_report)
    ReportColumn.CONSTANT_ADDITION -> context.getString(R.string.report_column_const_addition)
    // Continuing the example, with a constant-addition label C this gives "D x R + C".
    ReportColumn.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION -> context.getString(R.string.trip_distance) + " x " + context.getString(R.string.trip_rate_report) + " + " + context.getString(R.string.report_column_const_addition)
    ReportColumn.SIGNATURE -> context.getString(R.string.signature)
    ReportColumn.COMMENTS -> context.getString(R.string.trip_comments)
    ReportColumn.TITLE -> context.getString(R.string.title)
    ReportColumn.NOTE -> context.getString(R.string.note)
    ReportColumn.USER_EMAIL -> context.getString(R.string.email)
    ReportColumn.USER_NAME-> context.getString(R.string.user_name)
    // An ARBITRARY column with no custom header gets an empty string, so its header cell stays
    // blank.
    ReportColumn.ARBITRARY -> ""
  }
}
