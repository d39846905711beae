/*
 * Routes events from the reminder edit screen to the fragment and its presenter by a fixed numeric
 * action code. Each instance is built with one code. accept either pushes a value built from the
 * presenter's current state into one of its click subjects, toggles a field through the presenter,
 * or shows a dialog on the fragment using the value it receives. The type expected for value
 * therefore depends on the code: Boolean for toggles, DateOption or PeriodOptions for dialogs,
 * Long for the date picker, and nothing for click actions.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import io.reactivex.functions.Consumer
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R

class ReminderEditActions(val fragment: ReminderEditFragment, val action: Int) :
    Consumer<Any?> {
    /**
     * A value of the wrong type, or null where a cast is made, throws at the cast, so each
     * instance must be subscribed to a stream of the matching type. Any code outside 0 to 26 falls
     * to the else branch and is handled as the repeat period toggle.
     */
    override fun accept(value: Any?) {
        when (action) {
            1 -> fragment.reminderEditPresenter.setMileageEnabled((value as Boolean))
            0 -> {
                fragment.showNotification(
                    value as ReminderEditPresenter.DateOption,
                    fragment.getString(R.string.reminder_field_mileage),
                    "DUE_MILEAGE_INPUT_DIALOG_TAG"
                )
            }
            // Click actions ignore value and read the current reminder from getState, so the
            // option they emit reflects the state at the moment of the click.
            2 -> {
                fragment.reminderEditPresenter.run {
                    vehicleNotificationMileageClickEvent.onNext(
                        createDateOption(
                            getState().reminder.vehicleNotificationMileage,
                        )
                    )
                }
            }
            3 -> {
                fragment.showNotification(
                    value as ReminderEditPresenter.DateOption,
                    fragment.getString(R.string.reminder_field_vehicle_period),
                    "VEHICLE_NOTIFICATION_DIALOG_TAG"
                )
            }
            4 -> fragment.reminderEditPresenter.setVehicleNotificationMileageEnabled(value as Boolean)
            // Codes 5 and 16 get their choices from buildPeriodOptions, while code 24 below builds
            // its own fixed list.
            5 -> {
                fragment.reminderEditPresenter.run {
                    notificationPeriodClickEvent.onNext(buildPeriodOptions())
                }
            }
            16 -> {
                fragment.reminderEditPresenter.run {
                    vehicleNotificationPeriodClickEvent.onNext(buildPeriodOptions())
                }
            }
            17 -> {
                fragment.showPeriodChoiceDialog(
                    value as ReminderEditPresenter.PeriodOptions,
                    R.string.reminder_field_vehicle_period,
                    "VEHICLE_NOTIFICATION_PERIOD_DIALOG_TAG"
                )
            }
            18 -> {
                fragment.showInputDialog(
                    R.string.reminder_field_vehicle_period,
                    "VEHICLE_NOTIFICATION_CUSTOM_PERIOD_DIALOG_TAG"
                )
            }
            19 -> fragment.reminderEditPresenter.setVehicleNotificationPeriodEnabled(
                value as Boolean
            )
            9 -> {
                fragment.reminderEditPresenter.run {
                    notificationMileageClickEvent.onNext(
                        createDateOption(
                            getState().reminder.notificationMileage,
                        )
                    )
                }
            }
            10 -> {
                fragment.showNotification(
                    value as ReminderEditPresenter.DateOption,
                    fragment.getString(R.string.reminder_field_notification_period),
                    "NOTIFICATION_MILEAGE_INPUT_DIALOG_TAG"
                )
            }
            12 -> fragment.reminderEditPresenter.setNotificationMileageEnabled(
                value as Boolean
            )
            6 -> {
                fragment.showPeriodChoiceDialog(
                    value as ReminderEditPresenter.PeriodOptions,
                    R.string.reminder_field_notification_period,
                    "NOTIFICATION_PERIOD_DIALOG_TAG"
                )
            }
            7 -> {
                fragment.showInputDialog(
                    R.string.reminder_field_notification_period,
                    "NOTIFICATION_CUSTOM_PERIOD_DIALOG_TAG"
                )
            }
            8 -> fragment.reminderEditPresenter.setNotificationPeriodEnabled(value as Boolean)
            11 -> {
                fragment.reminderEditPresenter.run {
                    mileageClickEvent.onNext(createDateOption(getState().reminder.mileage))
                }
            }
            13 -> {
                fragment.reminderEditPresenter.run {
                    repeatMileageClickEvent.onNext(createDateOption(getState().reminder.repeatMileage))
                }
            }
            // The cast in the first argument smart-casts value, so its unit can be read for the
            // formatted title without a second cast.
            14 -> {
                fragment.showNotification(
                    value as ReminderEditPresenter.DateOption,
                    fragment.getString(R.string.reminder_field_period, value.unit),
                    "REPEAT_MILEAGE_DIALOG_TAG"
                )
            }
            15 -> fragment.reminderEditPresenter.setRepeatMileageEnabled(value as Boolean)
            // isDone is written into the state before doneSubject emits, so any subscriber that
            // reads getState already sees the new flag.
            20 -> fragment.reminderEditPresenter.run {
                getState().reminder.isDone = (value as Boolean)
                doneSubject.onNext(value)
            }
            21 -> fragment.reminderEditPresenter.run {
                dateClickEvent.onNext(getState().reminder.date)
            }
            22 -> {
                val date = value as Long
                // Focus is cleared from the fragment's views before the picker opens; if the
                // fragment has no view, this step is skipped.
                fragment.view?.clearFocus()
                ActivityNavigator.showDatePicker(fragment.activity, date, "")
            }
            23 -> fragment.reminderEditPresenter.setDateEnabled(value as Boolean)
            24 -> {
                // Repeat periods offer a fixed list of five choices, each with an empty label: one
                // week, two weeks, one month, three months and one year.
                fragment.reminderEditPresenter.run {
                    val periodOptions = ReminderEditPresenter.PeriodOptions()
                    val periodList = periodOptions.options
                    periodList.add(createPeriodOption(1, "WEEK", ""))
                    periodList.add(createPeriodOption(2, "WEEK", ""))
                    periodList.add(createPeriodOption(1, "MONTH", ""))
                    periodList.add(createPeriodOption(3, "MONTH", ""))
                    periodList.add(createPeriodOption(1, "YEAR", ""))
                    repeatPeriodClickEvent.onNext(periodOptions)
                }
            }
            25 -> {
                fragment.showPeriodChoiceDialog(
                    value as ReminderEditPresenter.PeriodOptions,
                    R.string.reminder_field_repeat_period,
                    "REPEAT_PERIOD_DIALOG_TAG"
                )
            }
            26 -> {
                fragment.showInputDialog(
                    R.string.reminder_field_repeat_period,
                    "REPEAT_CUSTOM_PERIOD_DIALOG_TAG"
                )
            }
            else -> fragment.reminderEditPresenter.setRepeatPeriodEnabled((value as Boolean))
        }
    }

}
