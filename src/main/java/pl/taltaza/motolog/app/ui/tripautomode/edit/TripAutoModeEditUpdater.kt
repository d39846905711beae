package pl.taltaza.motolog.app.ui.tripautomode.edit

import B6.M_2
import B6.T_2
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import f5.G_2
import f5.x_2
import h1.n_2
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import picker.showDatePicker
import picker.showTimePicker
import r4.h_2
import r4.i

/**
 * Handles one event kind per id: 1 wires every subscription, and each other id handles one stream
 * or view event. Ids with no branch fall to the else branch, so a new id with no branch of its own
 * is handled as a since time pick.
 */
class TripAutoModeEditUpdater(fragment: TripAutoModeEditFragment, id: Int) : (Any?) -> Unit {

    @JvmField
    val id = id
    @JvmField
    val fragment = fragment
    override fun invoke(model: Any?) {

        fragment.run {
            when (this@TripAutoModeEditUpdater.id) {
                1 -> {
                    // Id 1 ignores its model argument and only subscribes. Each stream feeds the
                    // handler whose id is passed here.
                    bindToLifecycle(presenter.observeEnabled()).a(TripAutoModeEditUpdater(this, 18))
                    bindToLifecycle(presenter.observeRecurring()).a(TripAutoModeEditUpdater(this, 9))
                    bindToLifecycle(presenter.observeSinceDayOfWeek()).a(TripAutoModeEditUpdater(this, 14))
                    bindToLifecycle(presenter.observeShowSinceDateDialog()).a(TripAutoModeEditUpdater(this, 15))
                    // The tag must match the one passed to showDatePicker in handler 15, or the
                    // picked date never reaches handler 16.
                    bindToLifecycle(dateTimePickerDialogPresenter.observeDatePicked("SINCE_DATE_PICKER_FRAGMENT_TAG")).a(TripAutoModeEditUpdater(this, 16))

                    // Since date, formatted for display
                    val sinceDatePresenter = presenter
                    val sinceDates = G_2(sinceDatePresenter.sinceDate, n_2(13), 2)
                    val sinceDateFormat = sinceDatePresenter.dateFormat
                    // The formatted since date drives handler 23, which sets sinceDateText.
                    bindToLifecycle(G_2(sinceDates, { sinceDateFormat.format(it) }, 2)).a(TripAutoModeEditUpdater(this, 23))

                    bindToLifecycle(presenter.observeShowSinceTimeDialog()).a(TripAutoModeEditUpdater(this, 24))
                    // The tag must match the one passed to showTimePicker in handler 24, so picks
                    // come back to the else branch.
                    bindToLifecycle(dateTimePickerDialogPresenter.observeTimePicked("SINCE_TIME_PICKER_FRAGMENT_TAG")).a(TripAutoModeEditUpdater(this, 25))

                    // Since time, formatted for display
                    val sinceTimePresenter = presenter
                    val sinceTimes = G_2(sinceTimePresenter.sinceTime, n_2(13), 2)
                    val sinceTimeFormat = sinceTimePresenter.timeFormat
                    bindToLifecycle(G_2(sinceTimes, { sinceTimeFormat.format(it) }, 2)).a(TripAutoModeEditUpdater(this, 2))

                    bindToLifecycle(presenter.observeUntilDayOfWeek()).a(TripAutoModeEditUpdater(this, 3))
                    bindToLifecycle(presenter.observeShowUntilDateDialog()).a(TripAutoModeEditUpdater(this, 4))
                    // The tag must match the one passed to showDatePicker in handler 4, so picks
                    // come back to handler 5.
                    bindToLifecycle(dateTimePickerDialogPresenter.observeDatePicked("UNTIL_DATE_PICKER_FRAGMENT_TAG")).a(TripAutoModeEditUpdater(this, 5))

                    // Until date, formatted for display
                    val untilDatePresenter = presenter
                    val untilDates = G_2(untilDatePresenter.untilDate, n_2(13), 2)
                    val untilDateFormat = untilDatePresenter.dateFormat
                    bindToLifecycle(G_2(untilDates, { untilDateFormat.format(it) }, 2)).a(TripAutoModeEditUpdater(this, 6))

                    bindToLifecycle(presenter.observeShowUntilTimeDialog()).a(TripAutoModeEditUpdater(this, 7))
                    // The tag must match the one passed to showTimePicker in handler 7, so picks
                    // come back to handler 8.
                    bindToLifecycle(dateTimePickerDialogPresenter.observeTimePicked("UNTIL_TIME_PICKER_FRAGMENT_TAG")).a(TripAutoModeEditUpdater(this, 8))

                    // Until time, formatted for display
                    val untilTimePresenter = presenter
                    val untilTimes = G_2(untilTimePresenter.untilTime, n_2(13), 2)
                    val untilTimeFormat = untilTimePresenter.timeFormat
                    bindToLifecycle(G_2(untilTimes, { untilTimeFormat.format(it) }, 2)).a(TripAutoModeEditUpdater(this, 10))

                    // Unlike the other presenter streams, installationState is bound to the view
                    // lifecycle.
                    bindToViewLifecycle(x_2(presenter.installationState)).a(TripAutoModeEditUpdater(this, 11))
                    bindToLifecycle(presenter.tripModeNames.F(S4.a_2.a())).a(TripAutoModeEditUpdater(this, 12))
                    val tripModeSelection = presenter.selectedTripMode
                    bindToViewLifecycle(B6.d.e(tripModeSelection, tripModeSelection).n(S4.a_2.a())).a(TripAutoModeEditUpdater(this, 13))

                    // View events
                    bindToLifecycle(q4.a_2.a(binding.enabledLayout)).a(TripAutoModeEditClickConsumer(this, 0))
                    bindToLifecycle(i.a(binding.enabledSwitch as SwitchCompat)).a(TripAutoModeEditUpdater(this, 20))
                    bindToLifecycle(q4.a_2.a(binding.recurringLayout as LinearLayout)).a(TripAutoModeEditClickConsumer(this, 4))
                    bindToLifecycle(i.a(binding.recurringSwitch as SwitchCompat)).a(TripAutoModeEditUpdater(this, 21))
                    bindToLifecycle(h_2.a(binding.sinceDayOfWeekSpinner)).a(TripAutoModeEditUpdater(this, 22))
                    bindToLifecycle(q4.a_2.a(binding.sinceDateLayout as LinearLayout)).a(TripAutoModeEditClickConsumer(this, 5))
                    bindToLifecycle(q4.a_2.a(binding.sinceTimeText)).a(TripAutoModeEditClickConsumer(this, 6))
                    bindToLifecycle(h_2.a(binding.untilDayOfWeekSpinner)).a(TripAutoModeEditUpdater(this, 17))
                    bindToLifecycle(q4.a_2.a(binding.untilDateLayout as LinearLayout)).a(TripAutoModeEditClickConsumer(this, 1))
                    bindToLifecycle(q4.a_2.a(binding.untilTimeText as TextView)).a(TripAutoModeEditClickConsumer(this, 2))
                    bindToLifecycle(q4.a_2.a(binding.installationLayout as LinearLayout)).a(TripAutoModeEditClickConsumer(this, 3))
                    // Changes from the switch go to handler 0, which writes the model and feeds
                    // installationState back to handler 11.
                    bindToLifecycle(i.a(binding.installationSwitch as SwitchCompat)).a(TripAutoModeEditUpdater(this, 0))
                    bindToLifecycle(h_2.a(binding.tripModeSpinner)).a(TripAutoModeEditUpdater(this, 19))
                }
                9 -> {
                    val candidate = model as Boolean
                    val viewState = candidate
                    (binding.recurringSwitch as SwitchCompat).isChecked = viewState
                    if (viewState) {
                        binding.sinceDateText.visibility = View.GONE
                        binding.untilDateText.visibility = View.GONE
                        binding.sinceDayOfWeekSpinner.visibility = View.VISIBLE
                        binding.untilDayOfWeekSpinner.visibility = View.VISIBLE
                    }
                    else {
                        binding.sinceDateText.visibility = View.VISIBLE
                        binding.untilDateText.visibility = View.VISIBLE
                        binding.sinceDayOfWeekSpinner.visibility = View.GONE
                        binding.untilDayOfWeekSpinner.visibility = View.GONE
                    }
                }
                // enabledLayout itself is never disabled here, so the feature can still be
                // switched back on while everything else is greyed out.
                18 -> {
                    val candidate = model as Boolean
                    val state = candidate
                    (binding.enabledSwitch as SwitchCompat).isChecked = state
                    (binding.recurringSwitch as SwitchCompat).isEnabled = state
                    // Only the children of each section change state, not the section layouts.
                    TripAutoModeEditFragment.setChildrenEnabled(binding.recurringLayout as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.sinceDateLayout as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.untilDateLayout as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.installationLayout as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.tripModeLayout as LinearLayout, state)
                }
                11 -> {
                    val candidate = model as Boolean

                    (binding.installationSwitch as SwitchCompat).isChecked = candidate
                }
                10 -> {
                    val candidate = model as String?

                    (binding.untilTimeText as TextView).text = candidate
                }
                15 -> {
                    val date = model as Long
                    val uiModel = date
                    // prepareForPicker runs before every picker is shown, in handlers 4, 7, 15 and
                    // 24 alike.
                    prepareForPicker()
                    activity.showDatePicker(uiModel, "SINCE_DATE_PICKER_FRAGMENT_TAG")
                }
                16 -> {
                    val candidate = model as Long
                    val date = candidate
                    // This local shadows the invoke parameter, so from here on `model` means
                    // presenter.model, not the picked date.
                    val model = presenter.model
                    // The picked date and the stored since value are combined so that one value
                    // carries both, and that value replaces the whole since field.
                    val existingSinceDate = T_2.W(B6.i.l(date), M_2.m())
                    val existingSinceTime = T_2.W(B6.i.l(model.tripAutoMode.since), M_2.m()).m0(existingSinceDate.O())
                    val pickedDateTime = existingSinceDate.a
                    val combinedDateTime = existingSinceTime.l0(pickedDateTime.a.b).i0(pickedDateTime.a.c).y().u()
                    // The model is written before the relay is fed. Pushing to sinceDate also
                    // refreshes sinceDateText through the formatting chain set up under id 1.
                    model.tripAutoMode.since = combinedDateTime
                    presenter.sinceDate.accept(combinedDateTime)
                }
                2 -> {
                    val candidate = model as String?
                    val since = candidate
                    binding.sinceTimeText.text = since

                }
                13 -> {
                    val candidate = model as Int
                    val selected = candidate

                    binding.tripModeSpinner.setSelection(selected)
                }
                20 -> {
                    val candidate = model as Boolean

                    val enabled = candidate
                    presenter.model.tripAutoMode.enabled = enabled
                    presenter.enabledState.accept(enabled)
                }
                12 -> {
                    val candidate = model as List<String>

                    val items = candidate

                    // The current selection is read before the adapter is cleared. If nothing is
                    // selected the first new item is used, and an empty list then throws
                    // NoSuchElementException.
                    val initialSelection = binding.tripModeSpinner.selectedItem as? String ?: items.first()

                    // If no adapter is set, the spinner contents stay as they were.
                    adapter?.clear()
                    adapter?.addAll(items)

                    adapter?.notifyDataSetChanged()
                    // The selection is restored by name, not position, because positions can
                    // shift. For example, with "B" selected and a new list of ["C", "B"], index 1
                    // is selected. If the name is gone, the selection is left to the spinner.
                    if (items.contains(initialSelection)) {
                        binding.tripModeSpinner.setSelection(items.indexOf(initialSelection))
                    }
                }
                17 -> {
                    val candidate = model as Int
                    val weekday = candidate
                    // The position must be valid for weekdays or this throws. The enum name is
                    // stored, and handlers 3 and 14 map it back to a position.
                    val dayOfWeek = weekdays[weekday].name
                    presenter.model.tripAutoMode.untilDayOfWeek = dayOfWeek
                    presenter.untilDayOfWeek.accept(dayOfWeek)

                }
                22 -> {
                    val candidate = model as Int
                    val weekday = candidate
                    val dayOfWeek = weekdays[weekday].name
                    presenter.model.tripAutoMode.sinceDayOfWeek = dayOfWeek
                    presenter.sinceDayOfWeek.accept(dayOfWeek)

                }

                21 -> {
                    val candidate = model as Boolean
                    val recurring = candidate
                    presenter.model.tripAutoMode.recurring = recurring
                    presenter.recurringState.accept(recurring)

                }
                23 -> {
                    val candidate = model as String?
                    val trip = candidate
                    binding.sinceDateText.text = trip

                }
                4 -> {
                    val candidate = model as Long
                    val date = candidate
                    prepareForPicker()
                    activity.showDatePicker(date, "UNTIL_DATE_PICKER_FRAGMENT_TAG")
                }
                6 -> {
                    val candidate = model as String?
                    val until = candidate
                    binding.untilDateText.text = until

                }
                5 -> {
                    val candidate = model as Long
                    val date = candidate
                    val timeViewState = presenter
                    val existingUntilDate = T_2.W(B6.i.l(date), M_2.m())
                    val existingUntilTime = T_2.W(B6.i.l(timeViewState.model.tripAutoMode.until), M_2.m()).m0(existingUntilDate.O())
                    val pickedDateTime = existingUntilDate.a
                    val combinedDateTime = existingUntilTime.l0(pickedDateTime.a.b).i0(pickedDateTime.a.c).y().u()
                    // As for since, the model is written first and then untilDate is fed, which
                    // refreshes untilDateText through handler 6.
                    timeViewState.model.tripAutoMode.until = combinedDateTime
                    timeViewState.untilDate.accept(combinedDateTime)
                }
                3 -> {
                    val candidate = model as String
                    val untilDay = candidate
                    val dayOfWeek = B6.e.valueOf(untilDay)
                    // indexOf gives -1 when the value is not in weekdays, and that -1 is passed
                    // straight to setSelection.
                    val untilDayPosition = weekdays.indexOf(dayOfWeek)
                    binding.untilDayOfWeekSpinner.setSelection(untilDayPosition)

                }
                0 -> {
                    val candidate = model as Boolean
                    val employed = candidate
                    if (employed) {
                        // The switch on copies presenter.installationId into the model, and the
                        // switch off clears it to null.
                        presenter.model.tripAutoMode.installationId = presenter.installationId
                    } else {
                        presenter.model.tripAutoMode.installationId = null
                    }
                    presenter.installationState.accept(employed)
                }
                7 -> {
                    val candidate = model as TimeOfDay
                    val untilTime = candidate
                    prepareForPicker()
                    activity.showTimePicker(untilTime.hour, untilTime.minute, "UNTIL_TIME_PICKER_FRAGMENT_TAG")

                }
                8 -> {
                    val candidate = model as TimeOfDay
                    val untilTime = candidate
                    // Only hour and minute come from the picker. The date part is taken from the
                    // until value already stored.
                    val untilTimeCombined = T_2.W(B6.i.l(presenter.model.tripAutoMode.until), M_2.m()).j0(untilTime.hour).k0(untilTime.minute).y().u()
                    presenter.model.tripAutoMode.until = untilTimeCombined
                    presenter.untilTime.accept(untilTimeCombined)

                }
                19 -> {
                    val candidate = model as Int
                    val id = candidate
                    // Positions outside tripModes, such as -1 for no selection, are ignored, so
                    // the model and selectedTripMode stay unchanged.
                    if (id >= 0 && id < presenter.model.tripModes.size) {
                        val tripMode = presenter.model.tripModes[id]
                        presenter.model.tripAutoMode.tripModeId = tripMode.id
                        presenter.selectedTripMode.accept(id)
                    }
                }
                14 -> {
                    val candidate = model as String
                    val untilDay = candidate
                    val dayOfWeek = B6.e.valueOf(untilDay)
                    val untilDayPosition = weekdays.indexOf(dayOfWeek)
                    binding.sinceDayOfWeekSpinner.setSelection(untilDayPosition)
                }
                24 -> {
                    val candidate = model as TimeOfDay
                    val sinceTime = candidate
                    prepareForPicker()
                    activity.showTimePicker(sinceTime.hour, sinceTime.minute, "SINCE_TIME_PICKER_FRAGMENT_TAG")

                }
                else -> {
                    // This handles id 25, the since time picked in the dialog. Hour and minute
                    // from the pick are combined with the date part of the stored since value.
                    val candidate = model as TimeOfDay
                    val sinceTime = candidate
                    val sinceTimeCombined = T_2.W(B6.i.l(presenter.model.tripAutoMode.since), M_2.m()).j0(sinceTime.hour).k0(sinceTime.minute).y().u()
                    presenter.model.tripAutoMode.since = sinceTimeCombined
                    presenter.sinceTime.accept(sinceTimeCombined)

                }
            }
        }
    }
}
