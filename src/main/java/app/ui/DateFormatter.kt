/*
 * Turns a stored epoch-millisecond Long into label text. Code 0 gives a short time and any other
 * code gives a date; 0L gives "-" in both cases, and a value that is not a Long fails the cast.
 */
package app.ui

import android.text.format.DateUtils

class DateFormatter(
    private val presenter: TagSubjectStore,
    private val requestCode: Int
) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return when (requestCode) {
            0 -> (value as Long).let {
                if (it == 0L) "-" else DateUtils.formatDateTime(
                    presenter.context, it, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_TIME
                )
            }
            else -> (value as Long).let {
                // A value dated today, yesterday or tomorrow gets a day-resolution relative
                // string. For example, a timestamp from yesterday passes isToday(it +
                // DAY_IN_MILLIS) and shows as "Yesterday". Any other value shows the weekday, the
                // date and an abbreviated month.
                if (it == 0L) "-"
                else if (DateUtils.isToday(it) || DateUtils.isToday(it + DateUtils.DAY_IN_MILLIS) || DateUtils.isToday(it - DateUtils.DAY_IN_MILLIS))
                    DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
                        .toString()
                else DateUtils.formatDateTime(
                    presenter.context, it, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
                )
            }
        }
    }
}
