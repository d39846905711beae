/*
 * Callbacks for the fiscal-year row: one writes a formatted date into the holder's field, and the
 * other turns a picked epoch-millisecond value into a stored fiscal-year start, then marks the
 * preset as custom.
 */
package tripreport

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class EditFieldAction(val holder: FiscalYearViewHolder) : (String) -> Unit {
    override fun invoke(date: String) {
        holder.binding.editText.setText(date)
    }
}
class EditStartDateAction(val holder: FiscalYearViewHolder) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        val presenter = holder.presenter as TripReportDefPresenter
        // Keeps the picked calendar day and stores it as midnight UTC.
        val dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(p1), ZoneId.systemDefault())
        // Reading the fields in the system zone keeps the local day even when the UTC day differs:
        // a pick at 00:30 in a UTC+2 zone is 22:30 UTC the day before, yet still yields the local
        // day.
        val date = LocalDate.of(dateTime.year, dateTime.monthValue, dateTime.dayOfMonth)
        val start = ZonedDateTime.of(LocalDateTime.of(date, LocalTime.of(0, 0, 0, 0)), ZoneId.of("UTC"))
            .toInstant()
            .toEpochMilli()
        presenter.fiscalYearStart.onNext(start)
        presenter.markCustomPreset()
    }
}
