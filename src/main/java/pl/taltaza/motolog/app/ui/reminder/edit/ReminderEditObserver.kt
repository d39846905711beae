/*
 * Implements one callback, as a Function1, whose integer kind selects what it does with its
 * argument on the reminder edit screen. Kind 4 receives the screen state and subscribes every form
 * row. It creates further instances with other kinds to handle text edits, picked dates, dialog
 * input and checkbox flags. Those handlers write values into the reminder held by
 * presenter.getState() and then emit them on the presenter's subjects, whose mapped streams
 * refresh the row texts. Checkbox subjects flow back into kinds 5, 6 and 11, which set the
 * visibility of sections and headers.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import app.fuel.UnitFormatter

import io.reactivex.functions.BiFunction

import io.reactivex.functions.Consumer

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import androidx.fragment.app.Fragment


import timber.log.Timber

import java.util.concurrent.TimeUnit

import pl.taltaza.motolog.app.ui.reminder.edit.FunctionConsumer // for ViewBindingFactory (its error kinds: the errors are logged)

import com.jakewharton.rxbinding2.view.RxView

import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Callback shared by the reminder edit screens; [kind] selects the action that is performed.
 */
class ReminderEditObserver(val fragment: Fragment, val kind: Int) : Function1<Any?, Unit> {
    /**
     * Dispatches on kind, and each branch casts both value and fragment with as. A kind paired
     * with the wrong value type or fragment type therefore throws ClassCastException instead of
     * being ignored. Kinds 0 to 11 need a ReminderEditFragment; any other kind needs a
     * ReminderEditFragment.ValueInputDialogFragment.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0 to 3 share one shape: parse the entered text with settings.toLongOrZero,
            // store the result on the matching field of the reminder in presenter.getState(), then
            // emit it on the matching subject. Kind 0 handles notification mileage and is fed by
            // the NOTIFICATION_MILEAGE_INPUT_DIALOG_TAG entries that kind 4 subscribes to.
            0 -> {
                val input = value as String
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                val mileage = presenter.settings.toLongOrZero(input)
                // The state is written before onNext, so any subscriber of the subject that reads
                // getState() during the emission already sees the new mileage. The emission then
                // reaches notificationMileageText through the formatter that kind 4 wires up.
                presenter.getState().reminder.notificationMileage = mileage
                presenter.notificationMileageSubject.onNext(mileage)
            }

            // Kind 1 stores repeat mileage from REPEAT_MILEAGE_DIALOG_TAG entries, and
            // repeatMileageSubject then drives repeatMileageText.
            1 -> {
                val input = value as String
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                val mileage = presenter.settings.toLongOrZero(input)
                presenter.getState().reminder.repeatMileage = mileage
                presenter.repeatMileageSubject.onNext(mileage)
            }

            // Kind 2 stores vehicle notification mileage from VEHICLE_NOTIFICATION_DIALOG_TAG
            // entries, and vehicleNotificationMileageSubject then drives
            // vehicleNotificationMileageText.
            2 -> {
                val input = value as String
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                val mileage = presenter.settings.toLongOrZero(input)
                presenter.getState().reminder.vehicleNotificationMileage = mileage
                presenter.vehicleNotificationMileageSubject.onNext(mileage)
            }

            // Kind 3 stores the due mileage from DUE_MILEAGE_INPUT_DIALOG_TAG entries, and
            // mileageSubject then drives dueMileageText.
            3 -> {
                val input = value as String
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                val mileage = presenter.settings.toLongOrZero(input)
                presenter.getState().reminder.mileage = mileage
                presenter.mileageSubject.onNext(mileage)
            }

            // Kind 4 is the only branch that connects kinds to their sources: every other handler
            // is created here as a new ReminderEditObserver. Each row is wired in the same order:
            // clicks on its value layout, then its presenter subject mapped to the row's text,
            // then the presenter's click event, then the checkbox bound to its layout, and finally
            // the box's checked state from a has...Subject.
            4 -> {
                // Wires every row of the reminder form once the state is available
                val state = value as VehicleSelectionHandler
                val editFragment = fragment as ReminderEditFragment

                // Done row: bindCheckBox links doneLayout and doneCheckBox to action 20, and
                // doneSubject drives the box's checked state.
                val doneLayout = editFragment.binding.doneLayout
                editFragment.bindCheckBox(doneLayout, editFragment.binding.doneCheckBox, ReminderEditActions(editFragment, 20))
                val doneChecked = editFragment.reminderEditPresenter.doneSubject
                editFragment.bindCheckedState(doneChecked, editFragment.binding.doneCheckBox)

                // Each edit to the note goes to kind 7, which writes the note into state and emits
                // it on noteSubject. skipInitialValue drops the text the view already holds at
                // subscription, so subscribing alone does not write the current field text back as
                // an edit.
                val noteChanges = RxTextView.textChanges(editFragment.binding.noteEditText)
                val noteSubscription = editFragment.bindSingle(noteChanges.skipInitialValue())
                noteSubscription.subscribe(
                    FunctionConsumer(ReminderEditObserver(editFragment, 7), 10),
                    Consumer<Throwable> { Timber.e(it) }
                )
                // take(1L) fills the field from noteSubject only once, through kind 8, and errors
                // go to kind 9. Without it, every keystroke would run kind 7, emit on noteSubject,
                // reach kind 8 and call setText again. That call fires another text change, which
                // starts the cycle over.
                val initialNote = editFragment.bindSingle(
                    editFragment.reminderEditPresenter.noteSubject.take(1L).observeOn(AndroidSchedulers.mainThread())
                )
                initialNote.subscribe(
                    FunctionConsumer(ReminderEditObserver(editFragment, 8), 13),
                    FunctionConsumer(ReminderEditObserver(editFragment, 9), 14)
                )

                // Due date row: clicks on the value layout go to action 21, and dateSubject is
                // shown in dueDateText through ReminderEditFunctions kind 0. dateClickEvent goes
                // to action 22, and the checkbox uses action 23.
                val dueDateClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.dueDateValueLayout))
                dueDateClicks.subscribe(ReminderEditActions(editFragment, 21), Consumer<Throwable> { Timber.e(it) })
                val dueDatePresenter = editFragment.reminderEditPresenter
                val dueDateFormatter = ReminderEditFunctions(dueDatePresenter, 0)
                val dueDateValues = dueDatePresenter.dateSubject.map(dueDateFormatter)
                editFragment.subscribeObservable(dueDateValues, editFragment.binding.dueDateText)
                val dueDateDialogShow = editFragment.reminderEditPresenter.dateClickEvent
                editFragment.bindSingle(dueDateDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 22), Consumer<Throwable> { Timber.e(it) })
                // Dates emitted by datePickerRelays reach kind 10, which stores the date in state
                // and emits it on dateSubject. That emission in turn refreshes dueDateText through
                // the mapping above.
                val datePicked = editFragment.bindSingle(editFragment.datePickerRelays.dateEventsFor(""))
                datePicked.subscribe(FunctionConsumer(ReminderEditObserver(editFragment, 10), 22))
                val dueDateLayout = editFragment.binding.dueDateLayout
                editFragment.bindCheckBox(dueDateLayout, editFragment.binding.dueDateCheckBox, ReminderEditActions(editFragment, 23))
                val dueDateChecked = editFragment.reminderEditPresenter.hasDateSubject
                editFragment.bindCheckedState(dueDateChecked, editFragment.binding.dueDateCheckBox)
                // hasDateSubject is observed on the main thread because kind 11 changes view
                // visibility; it shows or hides the three period sections along with the due date
                // box.
                val dueDateCheckedOnMain = editFragment.bindSingle(
                    editFragment.reminderEditPresenter.hasDateSubject.observeOn(AndroidSchedulers.mainThread())
                )
                dueDateCheckedOnMain.subscribe(
                    FunctionConsumer(ReminderEditObserver(editFragment, 11), 23),
                    Consumer<Throwable> { Timber.e(it) }
                )

                // The due mileage row mirrors the date row, using mileageSubject,
                // mileageClickEvent and actions 11, 0 and 1. A value entered under
                // DUE_MILEAGE_INPUT_DIALOG_TAG comes back through kind 3, which is subscribed
                // further below.
                val dueMileageClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.dueMileageValueLayout))
                dueMileageClicks.subscribe(ReminderEditActions(editFragment, 11), Consumer<Throwable> { Timber.e(it) })
                val dueMileagePresenter = editFragment.reminderEditPresenter
                val dueMileageFormatter = ReminderEditFunctions(dueMileagePresenter, 11)
                val dueMileageValues = dueMileagePresenter.mileageSubject.map(dueMileageFormatter)
                editFragment.subscribeObservable(dueMileageValues, editFragment.binding.dueMileageText)
                val dueMileageDialogShow = editFragment.reminderEditPresenter.mileageClickEvent
                editFragment.bindSingle(dueMileageDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 0), Consumer<Throwable> { Timber.e(it) })
                val dueMileageLayout = editFragment.binding.dueMileageLayout
                editFragment.bindCheckBox(dueMileageLayout, editFragment.binding.dueMileageCheckBox, ReminderEditActions(editFragment, 1))
                val dueMileageChecked = editFragment.reminderEditPresenter.hasMileageSubject
                editFragment.bindCheckedState(dueMileageChecked, editFragment.binding.dueMileageCheckBox)
                // Kind 5 sets the visibility of the three mileage sections from hasMileageSubject,
                // on the main thread.
                val dueMileageCheckedOnMain = editFragment.bindSingle(
                    editFragment.reminderEditPresenter.hasMileageSubject.observeOn(AndroidSchedulers.mainThread())
                )
                dueMileageCheckedOnMain.subscribe(
                    FunctionConsumer(ReminderEditObserver(editFragment, 5), 5),
                    Consumer<Throwable> { Timber.e(it) }
                )

                val checkedPresenter = editFragment.reminderEditPresenter
                // Example: date false and mileage true give true, so kind 6 receives true for the
                // repeat and notification headers. Only both flags false gives false.
                val checkedCombiner = BiFunction<Boolean, Boolean, Boolean> { date, mileage -> date || mileage } // PairCombiner(12), either due box
                // combineLatest emits only after both subjects have emitted at least once, and
                // then on every change of either. Until both flags are known, kind 6 is not called
                // and the headers keep their layout visibility.
                val anyDueChecked = editFragment.bindSingle(
                    Observable.combineLatest(
                        checkedPresenter.hasDateSubject,
                        checkedPresenter.hasMileageSubject,
                        checkedCombiner
                    ).observeOn(AndroidSchedulers.mainThread())
                )
                anyDueChecked.subscribe(
                    FunctionConsumer(ReminderEditObserver(editFragment, 6), 18),
                    Consumer<Throwable> { Timber.e(it) }
                )

                // These four subscriptions route inputRepository entries by tag to kinds 3, 0, 1
                // and 2. Each of those kinds parses the text into a Long and updates one mileage
                // field.
                editFragment.bindSingle(editFragment.inputRepository.entriesByTag("DUE_MILEAGE_INPUT_DIALOG_TAG"))
                    .subscribe(FunctionConsumer(ReminderEditObserver(editFragment, 3), 28))
                editFragment.bindSingle(editFragment.inputRepository.entriesByTag("NOTIFICATION_MILEAGE_INPUT_DIALOG_TAG"))
                    .subscribe(FunctionConsumer(ReminderEditObserver(editFragment, 0), 0))
                editFragment.bindSingle(editFragment.inputRepository.entriesByTag("REPEAT_MILEAGE_DIALOG_TAG"))
                    .subscribe(FunctionConsumer(ReminderEditObserver(editFragment, 1), 1))
                editFragment.bindSingle(editFragment.inputRepository.entriesByTag("VEHICLE_NOTIFICATION_DIALOG_TAG"))
                    .subscribe(FunctionConsumer(ReminderEditObserver(editFragment, 2), 2))

                // Repeat period row: value and unit are combined by ReminderEditFunctions kind 9,
                // so a change to either re-renders repeatPeriodText. The row has two click events,
                // repeatPeriodClickEvent and repeatPeriodCustomClickEvent, which go to actions 25
                // and 26.
                val repeatPeriodClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.repeatPeriodValueLayout))
                repeatPeriodClicks.subscribe(ReminderEditActions(editFragment, 24), Consumer<Throwable> { Timber.e(it) })
                val repeatPeriodPresenter = editFragment.reminderEditPresenter
                val repeatPeriodFormatter = ReminderEditFunctions(repeatPeriodPresenter, 9)
                val repeatPeriodCombined = Observable.combineLatest(
                    repeatPeriodPresenter.repeatPeriodSubject,
                    repeatPeriodPresenter.repeatPeriodUnitSubject,
                    repeatPeriodFormatter
                )
                val unit = TimeUnit.MILLISECONDS
                // combineLatest emits once per source change, so setting value and unit together
                // gives two renders, the first pairing the new value with the old unit. debounce
                // of 20 ms keeps only the last pair. debounce with a TimeUnit runs on RxJava's
                // computation scheduler by default, so these items arrive off the main thread.
                val repeatPeriodValues = repeatPeriodCombined.debounce(20L, unit)
                editFragment.subscribeObservable(repeatPeriodValues, editFragment.binding.repeatPeriodText)
                val repeatPeriodDialogShow = editFragment.reminderEditPresenter.repeatPeriodClickEvent
                editFragment.bindSingle(repeatPeriodDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 25), Consumer<Throwable> { Timber.e(it) })
                val repeatPeriodCustomizeDialogShow = editFragment.reminderEditPresenter.repeatPeriodCustomClickEvent
                editFragment.bindSingle(repeatPeriodCustomizeDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 26), Consumer<Throwable> { Timber.e(it) })
                val repeatPeriodLayout = editFragment.binding.repeatPeriodLayout
                editFragment.bindCheckBox(repeatPeriodLayout, editFragment.binding.repeatPeriodCheckBox, ReminderEditActions(editFragment, 27))
                val repeatPeriodChecked = editFragment.reminderEditPresenter.hasRepeatPeriodSubject
                editFragment.bindCheckedState(repeatPeriodChecked, editFragment.binding.repeatPeriodCheckBox)

                // The repeat mileage row uses repeatMileageSubject with ReminderEditFunctions kind
                // 1 and actions 13, 14 and 15. Values entered for it come back through kind 1 of
                // this class.
                val repeatMileageClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.repeatMileageValueLayout))
                repeatMileageClicks.subscribe(ReminderEditActions(editFragment, 13), Consumer<Throwable> { Timber.e(it) })
                val repeatMileagePresenter = editFragment.reminderEditPresenter
                val repeatMileageFormatter = ReminderEditFunctions(repeatMileagePresenter, 1)
                val repeatMileageValues = repeatMileagePresenter.repeatMileageSubject.map(repeatMileageFormatter)
                editFragment.subscribeObservable(repeatMileageValues, editFragment.binding.repeatMileageText)
                val repeatMileageDialogShow = editFragment.reminderEditPresenter.repeatMileageClickEvent
                editFragment.bindSingle(repeatMileageDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 14), Consumer<Throwable> { Timber.e(it) })
                val repeatMileageLayout = editFragment.binding.repeatMileageLayout
                editFragment.bindCheckBox(repeatMileageLayout, editFragment.binding.repeatMileageCheckBox, ReminderEditActions(editFragment, 15))
                val repeatMileageChecked = editFragment.reminderEditPresenter.hasRepeatMileageSubject
                editFragment.bindCheckedState(repeatMileageChecked, editFragment.binding.repeatMileageCheckBox)

                // The notification period row follows the repeat period pattern, with its own
                // value and unit subjects, the same 20 ms debounce and actions 5 to 8.
                val notificationPeriodClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.notificationPeriodValueLayout))
                notificationPeriodClicks.subscribe(ReminderEditActions(editFragment, 5), Consumer<Throwable> { Timber.e(it) })
                val notificationPeriodPresenter = editFragment.reminderEditPresenter
                val notificationPeriodFormatter = ReminderEditFunctions(notificationPeriodPresenter, 10)
                val notificationPeriodValues = Observable.combineLatest(
                    notificationPeriodPresenter.notificationPeriodSubject,
                    notificationPeriodPresenter.notificationPeriodUnitSubject,
                    notificationPeriodFormatter
                ).debounce(20L, unit)
                editFragment.subscribeObservable(notificationPeriodValues, editFragment.binding.notificationPeriodText)
                val notificationPeriodDialogShow = editFragment.reminderEditPresenter.notificationPeriodClickEvent
                editFragment.bindSingle(notificationPeriodDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 6), Consumer<Throwable> { Timber.e(it) })
                val notificationPeriodCustomizeDialogShow =
                    editFragment.reminderEditPresenter.notificationPeriodCustomClickEvent
                editFragment.bindSingle(notificationPeriodCustomizeDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 7), Consumer<Throwable> { Timber.e(it) })
                val notificationPeriodLayout = editFragment.binding.notificationPeriodLayout
                editFragment.bindCheckBox(
                    notificationPeriodLayout,
                    editFragment.binding.notificationPeriodCheckBox,
                    ReminderEditActions(editFragment, 8)
                )
                val notificationPeriodChecked = editFragment.reminderEditPresenter.hasNotificationPeriodSubject
                editFragment.bindCheckedState(notificationPeriodChecked, editFragment.binding.notificationPeriodCheckBox)

                // Notification mileage row: values come back through kind 0 and are shown through
                // ReminderEditFunctions kind 12, and the row uses actions 9, 10 and 12.
                val notificationMileageClicks = editFragment.bindSingle(RxView.clicks(editFragment.binding.notificationMileageValueLayout))
                notificationMileageClicks.subscribe(ReminderEditActions(editFragment, 9), Consumer<Throwable> { Timber.e(it) })
                val notificationMileagePresenter = editFragment.reminderEditPresenter
                val notificationMileageFormatter = ReminderEditFunctions(notificationMileagePresenter, 12)
                val notificationMileageValues =
                    notificationMileagePresenter.notificationMileageSubject.map(notificationMileageFormatter)
                editFragment.subscribeObservable(notificationMileageValues, editFragment.binding.notificationMileageText)
                val notificationMileageDialogShow = editFragment.reminderEditPresenter.notificationMileageClickEvent
                editFragment.bindSingle(notificationMileageDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 10), Consumer<Throwable> { Timber.e(it) })
                val notificationMileageLayout = editFragment.binding.notificationMileageLayout
                editFragment.bindCheckBox(
                    notificationMileageLayout,
                    editFragment.binding.notificationMileageCheckBox,
                    ReminderEditActions(editFragment, 12)
                )
                val notificationMileageChecked = editFragment.reminderEditPresenter.hasNotificationMileageSubject
                editFragment.bindCheckedState(notificationMileageChecked, editFragment.binding.notificationMileageCheckBox)

                // The vehicle notification period row again combines a value and a unit, debounced
                // by 20 ms, and uses actions 16 to 19.
                val vehicleNotificationPeriodClicks =
                    editFragment.bindSingle(RxView.clicks(editFragment.binding.vehicleNotificationPeriodValueLayout))
                vehicleNotificationPeriodClicks.subscribe(ReminderEditActions(editFragment, 16), Consumer<Throwable> { Timber.e(it) })
                val vehicleNotificationPeriodPresenter = editFragment.reminderEditPresenter
                val vehicleNotificationPeriodFormatter = ReminderEditFunctions(vehicleNotificationPeriodPresenter, 8)
                val vehicleNotificationPeriodValues = Observable.combineLatest(
                    vehicleNotificationPeriodPresenter.vehicleNotificationPeriodSubject,
                    vehicleNotificationPeriodPresenter.vehicleNotificationPeriodUnitSubject,
                    vehicleNotificationPeriodFormatter
                ).debounce(20L, unit)
                editFragment.subscribeObservable(vehicleNotificationPeriodValues, editFragment.binding.vehicleNotificationPeriodText)
                val vehicleNotificationPeriodDialogShow =
                    editFragment.reminderEditPresenter.vehicleNotificationPeriodClickEvent
                editFragment.bindSingle(vehicleNotificationPeriodDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 17), Consumer<Throwable> { Timber.e(it) })
                val vehicleNotificationPeriodCustomizeDialogShow =
                    editFragment.reminderEditPresenter.vehicleNotificationPeriodCustomClickEvent
                editFragment.bindSingle(vehicleNotificationPeriodCustomizeDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 18), Consumer<Throwable> { Timber.e(it) })
                val vehicleNotificationPeriodLayout = editFragment.binding.vehicleNotificationPeriodLayout
                editFragment.bindCheckBox(
                    vehicleNotificationPeriodLayout,
                    editFragment.binding.vehicleNotificationPeriodCheckBox,
                    ReminderEditActions(editFragment, 19)
                )
                val vehicleNotificationPeriodChecked =
                    editFragment.reminderEditPresenter.hasVehicleNotificationPeriodSubject
                editFragment.bindCheckedState(vehicleNotificationPeriodChecked, editFragment.binding.vehicleNotificationPeriodCheckBox)

                // The vehicle notification mileage row receives its values back through kind 2 and
                // uses actions 2, 3 and 4.
                val vehicleNotificationMileageClicks =
                    editFragment.bindSingle(RxView.clicks(editFragment.binding.vehicleNotificationMileageValueLayout))
                vehicleNotificationMileageClicks.subscribe(ReminderEditActions(editFragment, 2), Consumer<Throwable> { Timber.e(it) })
                val vehicleNotificationMileagePresenter = editFragment.reminderEditPresenter
                val vehicleNotificationMileageFormatter = ReminderEditFunctions(vehicleNotificationMileagePresenter, 2)
                val vehicleNotificationMileageValues = vehicleNotificationMileagePresenter.vehicleNotificationMileageSubject.map(vehicleNotificationMileageFormatter)
                editFragment.subscribeObservable(vehicleNotificationMileageValues, editFragment.binding.vehicleNotificationMileageText)
                val vehicleNotificationMileageDialogShow =
                    editFragment.reminderEditPresenter.vehicleNotificationMileageClickEvent
                editFragment.bindSingle(vehicleNotificationMileageDialogShow)
                    .subscribe(ReminderEditActions(editFragment, 3), Consumer<Throwable> { Timber.e(it) })
                val vehicleNotificationMileageLayout = editFragment.binding.vehicleNotificationMileageLayout
                editFragment.bindCheckBox(
                    vehicleNotificationMileageLayout,
                    editFragment.binding.vehicleNotificationMileageCheckBox,
                    ReminderEditActions(editFragment, 4)
                )
                val vehicleNotificationMileageChecked =
                    editFragment.reminderEditPresenter.hasVehicleNotificationMileageSubject
                editFragment.bindCheckedState(vehicleNotificationMileageChecked, editFragment.binding.vehicleNotificationMileageCheckBox)

                editFragment.showSoftKeyboard = true
            }

            // Kind 5 receives hasMileageSubject values and passes each flag to setVisible for the
            // repeat mileage section and both notification mileage sections.
            5 -> {
                val checked = value as Boolean
                val binding = (fragment as ReminderEditFragment).binding
                val notificationMileageSection = binding.notificationMileageSection
                val vehicleNotificationMileageSection = binding.vehicleNotificationMileageSection
                ReminderEditFragment.setVisible(
                    checked,
                    binding.repeatMileageSection,
                    notificationMileageSection,
                    vehicleNotificationMileageSection
                )
            }

            // Kind 6 receives the OR of the two due flags from kind 4 and passes it to setVisible
            // for the repeat header and both notification headers. The flag is therefore true
            // while at least one of date or mileage is checked.
            6 -> {
                val checked = value as Boolean
                val binding = (fragment as ReminderEditFragment).binding
                val notificationHeader = binding.notificationHeader
                val vehicleNotificationHeader = binding.vehicleNotificationHeader
                ReminderEditFragment.setVisible(checked, binding.repeatHeader, notificationHeader, vehicleNotificationHeader)
            }

            // Kind 7 turns the edited text into a String, stores it in state and then emits it on
            // noteSubject. The take(1L) subscription delivers at most one value to kind 8, so this
            // emission cannot start a setText loop.
            7 -> {
                val sequence = value as CharSequence
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                val note = sequence.toString()
                presenter.getState().reminder.note = note
                presenter.noteSubject.onNext(note)
            }

            // Kind 8 puts the first note from noteSubject into noteEditText; the field's text
            // change that follows goes through kind 7.
            8 -> {
                val note = value as String
                val binding = (fragment as ReminderEditFragment).binding
                binding.noteEditText.setText(note)
            }

            // Kind 9 logs errors from the subscription that sets the initial note.
            9 -> {
                val error = value as Throwable
                Timber.e(error)
                (fragment as ReminderEditFragment).activity
            }

            // Kind 10 stores a picked date as a Long in state, then emits it on dateSubject, which
            // drives dueDateText.
            10 -> {
                val date = value as Long
                val presenter = (fragment as ReminderEditFragment).reminderEditPresenter
                presenter.getState().reminder.date = date
                presenter.dateSubject.onNext(date)
            }

            // Kind 11 receives hasDateSubject values and passes each flag to setVisible for the
            // repeat period, notification period and vehicle notification period sections.
            11 -> {
                val checked = value as Boolean
                val binding = (fragment as ReminderEditFragment).binding
                val notificationPeriodSection = binding.notificationPeriodSection
                val vehicleNotificationPeriodSection = binding.vehicleNotificationPeriodSection
                ReminderEditFragment.setVisible(
                    checked,
                    binding.repeatPeriodSection,
                    notificationPeriodSection,
                    vehicleNotificationPeriodSection
                )
            }

            else -> {
                // Any other kind treats value as text typed in a value input dialog, and the
                // fragment cast here is to ValueInputDialogFragment. Example: kind 12 with text
                // "5" parses through settings.toIntOrZero and emits the Int on customPeriodValue.
                // Unlike kinds 0 to 3 and 7, this branch writes no reminder field into state.
                val sequence = value as CharSequence
                val presenter =
                    (fragment as ReminderEditFragment.ValueInputDialogFragment).reminderEditPresenter
                val input = sequence.toString()
                val settings = presenter.settings
                val parsed = settings.toIntOrZero(input)
                presenter.customPeriodValue.onNext(parsed)
            }
        }
    }
}
