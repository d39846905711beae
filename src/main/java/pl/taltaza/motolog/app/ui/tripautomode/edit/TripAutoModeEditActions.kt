package pl.taltaza.motolog.app.ui.tripautomode.edit

import B6.M_2
import B6.T_2
import B6.i
import editmodel.TripAutoModeEditModel
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay

/**
 * accept ignores its input. actionType, one of the companion constants, picks the action.
 */
class TripAutoModeEditActions(
    val fragment: TripAutoModeEditFragment,
    val actionType: Int
) : W4.e<Any> {
    override fun accept(ignored: Any) {

        // Values outside 0..5 fall into else and emit the since time of day.
        when (actionType) {
            // performClick runs the same listeners as a user tap. The first switch is since, the
            // third is until, and the second is installation.
            SINCE_SWITCH_CLICK_ACTION -> fragment.binding.firstSwitch.performClick()
            UNTIL_SWITCH_CLICK_ACTION -> fragment.binding.thirdSwitch.performClick()
            INSTALLATION_SWITCH_CLICK_ACTION -> fragment.binding.secondSwitch.performClick()
            SINCE_DATE_CLICK_ACTION -> fragment.presenter.apply {
                sinceDateSubject.d((editModel as TripAutoModeEditModel).tripAutoMode.since)
            }
            UNTIL_DATE_CLICK_ACTION -> fragment.presenter.apply {
                tripIds.d((editModel as TripAutoModeEditModel).tripAutoMode.until)
            }
            UNTIL_TIME_CLICK_ACTION -> fragment.presenter.apply {
                // Only the time-of-day part of until is emitted. The date goes through
                // UNTIL_DATE_CLICK_ACTION.
                val dateTime =
                    T_2.W(i.l((editModel as TripAutoModeEditModel).tripAutoMode.until), M_2.m())
                val time = dateTime.a.b_3
                untilTimeSubject.d(
                    TimeOfDay(
                        time.a,
                        time.b_3
                    )
                )
            }
            else -> fragment.presenter.apply {
                val dateTime =
                    T_2.W(i.l((editModel as TripAutoModeEditModel).tripAutoMode.since), M_2.m())
                val time = dateTime.a.b_3
                sinceTimeSubject.d(
                    TimeOfDay(
                        time.a,
                        time.b_3
                    )
                )
            }
        }
    }

    /**
     * Values are arbitrary but must stay distinct, because when takes the first matching branch.
     */
    companion object {
        const val SINCE_SWITCH_CLICK_ACTION = 0
        const val UNTIL_DATE_CLICK_ACTION = 1
        const val UNTIL_TIME_CLICK_ACTION = 2
        const val INSTALLATION_SWITCH_CLICK_ACTION = 3
        const val UNTIL_SWITCH_CLICK_ACTION = 4
        const val SINCE_DATE_CLICK_ACTION = 5
    }
}
