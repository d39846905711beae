/*
 * Turns an action code into one step on the trip auto mode edit form. Switch codes click the
 * matching switch. Date codes push the stored since or until millis to a presenter subject, and
 * time codes push that instant's hour and minute. The emitted value is ignored; only the
 * actionType chosen at construction decides what happens.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit

import io.reactivex.functions.Consumer
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import editmodel.TripAutoModeEditModel
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay

class TripAutoModeEditActions(
    val fragment: TripAutoModeEditFragment,
    val actionType: Int
) : Consumer<Any> {
    /**
     * For the date and time branches the presenter's editModel must already be a
     * TripAutoModeEditModel, or the cast throws.
     */
    override fun accept(ignored: Any) {

        when (actionType) {
            SINCE_SWITCH_CLICK_ACTION -> fragment.binding.firstSwitch.performClick()
            UNTIL_SWITCH_CLICK_ACTION -> fragment.binding.thirdSwitch.performClick()
            INSTALLATION_SWITCH_CLICK_ACTION -> fragment.binding.secondSwitch.performClick()
            SINCE_DATE_CLICK_ACTION -> fragment.presenter.apply {
                sinceDateSubject.onNext((editModel as TripAutoModeEditModel).tripAutoMode.since)
            }
            UNTIL_DATE_CLICK_ACTION -> fragment.presenter.apply {
                tripIds.onNext((editModel as TripAutoModeEditModel).tripAutoMode.until)
            }
            UNTIL_TIME_CLICK_ACTION -> fragment.presenter.apply {
                // Epoch millis are read in the device's zone and the seconds are dropped. Example:
                // millis 0 in a UTC zone give TimeOfDay(0, 0).
                val dateTime =
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli((editModel as TripAutoModeEditModel).tripAutoMode.until), ZoneId.systemDefault())
                val time = dateTime.toLocalTime()
                untilTimeSubject.onNext(
                    TimeOfDay(
                        time.hour,
                        time.minute
                    )
                )
            }
            else -> fragment.presenter.apply {
                // Every code outside the six constants ends up here and pushes the since time,
                // which has no constant of its own.
                val dateTime =
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli((editModel as TripAutoModeEditModel).tripAutoMode.since), ZoneId.systemDefault())
                val time = dateTime.toLocalTime()
                sinceTimeSubject.onNext(
                    TimeOfDay(
                        time.hour,
                        time.minute
                    )
                )
            }
        }
    }

    companion object {
        const val SINCE_SWITCH_CLICK_ACTION = 0
        const val UNTIL_DATE_CLICK_ACTION = 1
        const val UNTIL_TIME_CLICK_ACTION = 2
        const val INSTALLATION_SWITCH_CLICK_ACTION = 3
        const val UNTIL_SWITCH_CLICK_ACTION = 4
        const val SINCE_DATE_CLICK_ACTION = 5
    }
}
