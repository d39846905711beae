/*
 * Binds the trip auto mode edit form of TripAutoModeEditFragment to its presenter in both
 * directions. One instance built with id 1 subscribes new instances, each with its own id, to
 * presenter subjects, to date and time picker results and to RxBinding view events. Each later
 * emission reaches invoke, which runs the branch for that id against the fragment's binding,
 * presenter and model. Presenter streams set view state or open pickers. View events and picker
 * results write into presenter.model.tripAutoMode, then push the new value into the matching
 * subject, whose subscriber refreshes the view. Id 1 reads binding views directly, so it has to
 * run once the binding exists.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import app.fuel.ActivityNavigator
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

/**
 * The form's views are those of ScrollSwitchBinding kind 1: switches and rows first (enabled),
 * second (installation), third (recurring); since: firstLabel (date), firstSpinner (day),
 * secondLabel (time), fourthPanel (row); trip mode: secondSpinner, fifthPanel; until: thirdLabel,
 * thirdSpinner, sixthPanel (time), seventhPanel (row).
 *
 * Handles one event kind per id: 1 wires every subscription, and each other id handles one stream
 * or view event. Ids with no branch fall to the else branch, so a new id with no branch of its own
 * is handled as a since time pick.
 */
class TripAutoModeEditUpdater(fragment: TripAutoModeEditFragment, id: Int) : (Any?) -> Unit, Consumer<Any?> {

    // The streams subscribe it as an Rx consumer.
    override fun accept(value: Any?) = invoke(value)

    /**
     * Chooses the branch that invoke runs: 1 for the wiring instance, any other value for a single
     * stream or view event.
     */
    @JvmField
    val id = id
    /**
     * Receiver for every branch. Id 1 passes the same fragment to each instance it creates, so all
     * handlers share one presenter, binding and model.
     */
    @JvmField
    val fragment = fragment
    /**
     * Each branch casts model to the type its stream emits, so a value of another type throws
     * ClassCastException.
     */
    override fun invoke(model: Any?) {

        fragment.run {
            // The label is needed because inside run a bare id would resolve against the fragment
            // receiver first if the fragment has an id member.
            when (this@TripAutoModeEditUpdater.id) {
                1 -> {
                    // Here this is the fragment. Each bindToLifecycle result is subscribed with a
                    // fresh instance whose id names the branch that will handle its emissions.
                    bindToLifecycle(presenter.enabledState).subscribe(TripAutoModeEditUpdater(this, 18))
                    bindToLifecycle(presenter.recurringState).subscribe(TripAutoModeEditUpdater(this, 9))
                    bindToLifecycle(presenter.sinceDayOfWeek).subscribe(TripAutoModeEditUpdater(this, 14))
                    bindToLifecycle(presenter.sinceDateSubject).subscribe(TripAutoModeEditUpdater(this, 15))
                    // This tag matches the one branch 15 passes to
                    // ActivityNavigator.showDatePicker, so only results of that picker reach
                    // branch 16.
                    bindToLifecycle(dateTimePickerDialogPresenter.dateEventsFor("SINCE_DATE_PICKER_FRAGMENT_TAG")).subscribe(TripAutoModeEditUpdater(this, 16))

                    // Since date, formatted for display (the millis go to the format as they are;
                    // the merged mapper n_2 kind 13 that stood before it is lost)
                    val sinceDatePresenter = presenter
                    val sinceDates = sinceDatePresenter.sinceDate
                    val sinceDateFormat = sinceDatePresenter.dateFormat
                    bindToLifecycle(sinceDates.map({ sinceDateFormat.format(it) })).subscribe(TripAutoModeEditUpdater(this, 23))

                    bindToLifecycle(presenter.sinceTimeSubject).subscribe(TripAutoModeEditUpdater(this, 24))
                    // Paired with the tag used in branch 24. Id 25 has no branch of its own, so
                    // these time picks run the else branch.
                    bindToLifecycle(dateTimePickerDialogPresenter.timeEventsFor("SINCE_TIME_PICKER_FRAGMENT_TAG")).subscribe(TripAutoModeEditUpdater(this, 25))

                    // Since time, formatted for display
                    val sinceTimePresenter = presenter
                    val sinceTimes = sinceTimePresenter.sinceTime
                    val sinceTimeFormat = sinceTimePresenter.timeFormat
                    bindToLifecycle(sinceTimes.map({ sinceTimeFormat.format(it) })).subscribe(TripAutoModeEditUpdater(this, 2))

                    bindToLifecycle(presenter.untilDayOfWeek).subscribe(TripAutoModeEditUpdater(this, 3))
                    // presenter.tripIds is handled by branch 4, which takes each emission as the
                    // epoch millis at which to open the until date picker.
                    bindToLifecycle(presenter.tripIds).subscribe(TripAutoModeEditUpdater(this, 4))
                    bindToLifecycle(dateTimePickerDialogPresenter.dateEventsFor("UNTIL_DATE_PICKER_FRAGMENT_TAG")).subscribe(TripAutoModeEditUpdater(this, 5))

                    // Until date, formatted for display
                    val untilDatePresenter = presenter
                    val untilDates = untilDatePresenter.untilDate
                    val untilDateFormat = untilDatePresenter.dateFormat
                    bindToLifecycle(untilDates.map({ untilDateFormat.format(it) })).subscribe(TripAutoModeEditUpdater(this, 6))

                    bindToLifecycle(presenter.untilTimeSubject).subscribe(TripAutoModeEditUpdater(this, 7))
                    bindToLifecycle(dateTimePickerDialogPresenter.timeEventsFor("UNTIL_TIME_PICKER_FRAGMENT_TAG")).subscribe(TripAutoModeEditUpdater(this, 8))

                    // Until time, formatted for display
                    val untilTimePresenter = presenter
                    val untilTimes = untilTimePresenter.untilTime
                    val untilTimeFormat = untilTimePresenter.timeFormat
                    bindToLifecycle(untilTimes.map({ untilTimeFormat.format(it) })).subscribe(TripAutoModeEditUpdater(this, 10))

                    bindToViewLifecycle(presenter.installationState.hide()).subscribe(TripAutoModeEditUpdater(this, 11))
                    // Delivered on the Android main thread because branch 12 changes the spinner
                    // adapter and its selection.
                    bindToLifecycle(presenter.tripModes.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).subscribe(TripAutoModeEditUpdater(this, 12))
                    val tripModeSelection = presenter.selectedTripMode
                    bindToViewLifecycle(tripModeSelection.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).subscribe(TripAutoModeEditUpdater(this, 13))

                    // View events
                    bindToLifecycle(RxView.clicks(binding.firstPanel)).subscribe(TripAutoModeEditActions(this, 0))
                    // RxBinding's checkedChanges and itemSelections emit the view's current state
                    // on subscribe. Their handlers therefore run once during wiring and write that
                    // state into presenter.model.
                    bindToLifecycle(RxCompoundButton.checkedChanges(binding.firstSwitch as SwitchCompat)).subscribe(TripAutoModeEditUpdater(this, 20))
                    bindToLifecycle(RxView.clicks(binding.thirdPanel as LinearLayout)).subscribe(TripAutoModeEditActions(this, 4))
                    bindToLifecycle(RxCompoundButton.checkedChanges(binding.thirdSwitch as SwitchCompat)).subscribe(TripAutoModeEditUpdater(this, 21))
                    bindToLifecycle(RxAdapterView.itemSelections(binding.firstSpinner)).subscribe(TripAutoModeEditUpdater(this, 22))
                    bindToLifecycle(RxView.clicks(binding.fourthPanel as LinearLayout)).subscribe(TripAutoModeEditActions(this, 5))
                    bindToLifecycle(RxView.clicks(binding.secondLabel)).subscribe(TripAutoModeEditActions(this, 6))
                    bindToLifecycle(RxAdapterView.itemSelections(binding.thirdSpinner)).subscribe(TripAutoModeEditUpdater(this, 17))
                    bindToLifecycle(RxView.clicks(binding.seventhPanel as LinearLayout)).subscribe(TripAutoModeEditActions(this, 1))
                    bindToLifecycle(RxView.clicks(binding.sixthPanel as TextView)).subscribe(TripAutoModeEditActions(this, 2))
                    bindToLifecycle(RxView.clicks(binding.secondPanel as LinearLayout)).subscribe(TripAutoModeEditActions(this, 3))
                    bindToLifecycle(RxCompoundButton.checkedChanges(binding.secondSwitch as SwitchCompat)).subscribe(TripAutoModeEditUpdater(this, 0))
                    bindToLifecycle(RxAdapterView.itemSelections(binding.secondSpinner)).subscribe(TripAutoModeEditUpdater(this, 19))
                }
                // Recurring mode shows the weekday spinners for since and until and hides the date
                // labels. Non-recurring mode does the reverse.
                9 -> {
                    val candidate = model as Boolean
                    val viewState = candidate
                    (binding.thirdSwitch as SwitchCompat).isChecked = viewState
                    if (viewState) {
                        binding.firstLabel.visibility = View.GONE
                        binding.thirdLabel.visibility = View.GONE
                        binding.firstSpinner.visibility = View.VISIBLE
                        binding.thirdSpinner.visibility = View.VISIBLE
                    }
                    else {
                        binding.firstLabel.visibility = View.VISIBLE
                        binding.thirdLabel.visibility = View.VISIBLE
                        binding.firstSpinner.visibility = View.GONE
                        binding.thirdSpinner.visibility = View.GONE
                    }
                }
                // Applies the enabled flag to the form.
                18 -> {
                    val candidate = model as Boolean
                    val state = candidate
                    (binding.firstSwitch as SwitchCompat).isChecked = state
                    (binding.thirdSwitch as SwitchCompat).isEnabled = state
                    // Only these rows and the recurring switch follow the flag. firstPanel and
                    // firstSwitch's enabled state are left alone, so the enable switch stays
                    // usable while it is off.
                    TripAutoModeEditFragment.setChildrenEnabled(binding.thirdPanel as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.fourthPanel as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.seventhPanel as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.secondPanel as LinearLayout, state)
                    TripAutoModeEditFragment.setChildrenEnabled(binding.fifthPanel as LinearLayout, state)
                }
                // CompoundButton notifies listeners only when the checked state changes. Setting
                // the same value therefore does not emit into branch 0 again, which ends the loop
                // through installationState.
                11 -> {
                    val candidate = model as Boolean

                    (binding.secondSwitch as SwitchCompat).isChecked = candidate
                }
                10 -> {
                    val candidate = model as String?

                    (binding.sixthPanel as TextView).text = candidate
                }
                // A value on sinceDateSubject opens the since date picker at those epoch millis.
                15 -> {
                    val date = model as Long
                    val uiModel = date
                    // Called before every picker is shown, as in branches 4, 7 and 24.
                    prepareForPicker()
                    ActivityNavigator.showDatePicker(activity, uiModel, "SINCE_DATE_PICKER_FRAGMENT_TAG")
                }
                // Merges the picked date into the stored since value while keeping its time of
                // day.
                16 -> {
                    val candidate = model as Long
                    val date = candidate
                    // From here on, model means presenter.model and no longer the emitted value.
                    val model = presenter.model
                    val existingSinceDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneId.systemDefault())
                    // Year first, then month, then day. For example, a stored since at 14:30 on
                    // day 31 of month 1, picked as day 5 of month 7 of year Y, becomes 14:30 on
                    // day 5 of month 7 of year Y. The clamping withMonth does on the day is
                    // overridden by the final withDayOfMonth.
                    val existingSinceTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(model.tripAutoMode.since), ZoneId.systemDefault()).withYear(existingSinceDate.year)
                    val pickedDateTime = existingSinceDate.toLocalDateTime()
                    val combinedDateTime = existingSinceTime.withMonth(pickedDateTime.monthValue).withDayOfMonth(pickedDateTime.dayOfMonth).toInstant().toEpochMilli()
                    model.tripAutoMode.since = combinedDateTime
                    presenter.sinceDate.onNext(combinedDateTime)
                }
                2 -> {
                    val candidate = model as String?
                    val since = candidate
                    binding.secondLabel.text = since

                }
                // Setting the selection can make the spinner emit through itemSelections into
                // branch 19, which pushes the same index back.
                13 -> {
                    val candidate = model as Int
                    val selected = candidate

                    binding.secondSpinner.setSelection(selected)
                }
                // The enable switch was toggled.
                20 -> {
                    val candidate = model as Boolean

                    val enabled = candidate
                    presenter.model.tripAutoMode.isEnabled = enabled
                    // Branch 18 receives this and updates the dependent rows.
                    presenter.enabledState.onNext(enabled)
                }
                // Replaces the trip mode list in the spinner adapter.
                12 -> {
                    val candidate = model as List<String>

                    val items = candidate

                    // The current selection is read before the adapter is cleared. If nothing is
                    // selected the first new item is used, and an empty list leaves nothing to
                    // restore.
                    val initialSelection = binding.secondSpinner.selectedItem as? String ?: items.firstOrNull()

                    // If the fragment's adapter is null, these three calls are skipped, but the
                    // selection is still restored below.
                    adapter?.clear()
                    adapter?.addAll(items)

                    adapter?.notifyDataSetChanged()
                    // contains guards against the -1 that indexOf returns for a missing item. With
                    // an empty list, initialSelection is null and no selection is set.
                    if (items.contains(initialSelection)) {
                        binding.secondSpinner.setSelection(items.indexOf(initialSelection))
                    }
                }
                // The until weekday spinner changed.
                17 -> {
                    val candidate = model as Int
                    val weekday = candidate
                    // Stores the DayOfWeek constant name, which branches 3 and 14 turn back into a
                    // spinner position with valueOf and indexOf.
                    val dayOfWeek = weekdays[weekday].name
                    presenter.model.tripAutoMode.untilDayOfWeek = dayOfWeek
                    // Branch 3 re-selects the same position, so the spinner and the model stay in
                    // step.
                    presenter.untilDayOfWeek.onNext(dayOfWeek)

                }
                // Same as branch 17, but for the since weekday. The subject feeds branch 14.
                22 -> {
                    val candidate = model as Int
                    val weekday = candidate
                    val dayOfWeek = weekdays[weekday].name
                    presenter.model.tripAutoMode.sinceDayOfWeek = dayOfWeek
                    presenter.sinceDayOfWeek.onNext(dayOfWeek)

                }

                // Stores the recurring flag. Branch 9 then switches between labels and spinners.
                21 -> {
                    val candidate = model as Boolean
                    val recurring = candidate
                    presenter.model.tripAutoMode.isRecurring = recurring
                    presenter.recurringState.onNext(recurring)

                }
                23 -> {
                    val candidate = model as String?
                    val trip = candidate
                    binding.firstLabel.text = trip

                }
                4 -> {
                    val candidate = model as Long
                    val date = candidate
                    prepareForPicker()
                    ActivityNavigator.showDatePicker(activity, date, "UNTIL_DATE_PICKER_FRAGMENT_TAG")
                }
                6 -> {
                    val candidate = model as String?
                    val until = candidate
                    binding.thirdLabel.text = until

                }
                // Same merge as branch 16, applied to until. The picked year, month and day
                // replace the stored ones, and the time of day is kept.
                5 -> {
                    val candidate = model as Long
                    val date = candidate
                    val timeViewState = presenter
                    val existingUntilDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneId.systemDefault())
                    val existingUntilTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timeViewState.model.tripAutoMode.until), ZoneId.systemDefault()).withYear(existingUntilDate.year)
                    val pickedDateTime = existingUntilDate.toLocalDateTime()
                    val combinedDateTime = existingUntilTime.withMonth(pickedDateTime.monthValue).withDayOfMonth(pickedDateTime.dayOfMonth).toInstant().toEpochMilli()
                    // Written to the model before the subject emits, so subscribers see the
                    // updated until value.
                    timeViewState.model.tripAutoMode.until = combinedDateTime
                    timeViewState.untilDate.onNext(combinedDateTime)
                }
                // Positions thirdSpinner on the stored until weekday. valueOf throws
                // IllegalArgumentException for a name that is not a DayOfWeek constant, and
                // indexOf gives -1 if weekdays lacks the day.
                3 -> {
                    val candidate = model as String
                    val untilDay = candidate
                    val dayOfWeek = DayOfWeek.valueOf(untilDay)
                    val untilDayPosition = weekdays.indexOf(dayOfWeek)
                    binding.thirdSpinner.setSelection(untilDayPosition)

                }
                // The installation switch was toggled.
                0 -> {
                    val candidate = model as Boolean
                    val employed = candidate
                    if (employed) {
                        // Checked ties the auto mode to presenter.installationId, and unchecked
                        // clears the link with null.
                        presenter.model.tripAutoMode.installationId = presenter.installationId
                    } else {
                        presenter.model.tripAutoMode.installationId = null
                    }
                    presenter.installationState.onNext(employed)
                }
                // Opens the until time picker at the hour and minute of the emitted TimeOfDay.
                7 -> {
                    val candidate = model as TimeOfDay
                    val untilTime = candidate
                    prepareForPicker()
                    ActivityNavigator.showTimePicker(activity, untilTime.hour, untilTime.minute, "UNTIL_TIME_PICKER_FRAGMENT_TAG")

                }
                // Applies a picked until time.
                8 -> {
                    val candidate = model as TimeOfDay
                    val untilTime = candidate
                    // Only hour and minute change. The date, seconds and sub-second part are kept.
                    // For example, a stored 09:15:42 with a pick of 18:05 becomes 18:05:42 on the
                    // same day.
                    val untilTimeCombined = ZonedDateTime.ofInstant(Instant.ofEpochMilli(presenter.model.tripAutoMode.until), ZoneId.systemDefault()).withHour(untilTime.hour).withMinute(untilTime.minute).toInstant().toEpochMilli()
                    presenter.model.tripAutoMode.until = untilTimeCombined
                    presenter.untilTime.onNext(untilTimeCombined)

                }
                // The trip mode spinner selection changed.
                19 -> {
                    val candidate = model as Int
                    val id = candidate
                    // Positions outside tripModes are ignored, including the -1 that
                    // itemSelections emits when nothing is selected.
                    if (id >= 0 && id < presenter.model.tripModes.size) {
                        val tripMode = presenter.model.tripModes[id]
                        presenter.model.tripAutoMode.tripModeId = tripMode.id
                        presenter.selectedTripMode.onNext(id)
                    }
                }
                // Same as branch 3 but for the since weekday, and sets firstSpinner.
                14 -> {
                    val candidate = model as String
                    val untilDay = candidate
                    val dayOfWeek = DayOfWeek.valueOf(untilDay)
                    val untilDayPosition = weekdays.indexOf(dayOfWeek)
                    binding.firstSpinner.setSelection(untilDayPosition)
                }
                // Opens the since time picker at the hour and minute of the emitted TimeOfDay.
                24 -> {
                    val candidate = model as TimeOfDay
                    val sinceTime = candidate
                    prepareForPicker()
                    ActivityNavigator.showTimePicker(activity, sinceTime.hour, sinceTime.minute, "SINCE_TIME_PICKER_FRAGMENT_TAG")

                }
                else -> {
                    // Id 25, the since time picker results, lands here.
                    val candidate = model as TimeOfDay
                    val sinceTime = candidate
                    // Same merge as branch 8, applied to since. The date, seconds and sub-second
                    // part of the stored value are kept.
                    val sinceTimeCombined = ZonedDateTime.ofInstant(Instant.ofEpochMilli(presenter.model.tripAutoMode.since), ZoneId.systemDefault()).withHour(sinceTime.hour).withMinute(sinceTime.minute).toInstant().toEpochMilli()
                    presenter.model.tripAutoMode.since = sinceTimeCombined
                    presenter.sinceTime.onNext(sinceTimeCombined)

                }
            }
        }
    }
}
