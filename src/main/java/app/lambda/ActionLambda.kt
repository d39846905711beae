/*
 * Dispatches one callback shape, taking one argument and returning one value, to the behaviour
 * picked by caseIndex, with owner and payload captured when the instance is built. The branches
 * cover several features: car-state wiring for fence and power receivers, Bluetooth connect and
 * disconnect events, wake lock rotation, a report download, reminder completion and repetition,
 * bill editing, trip settings and trip report preferences. Each branch casts owner, payload and
 * the argument to the types it expects. Case 15 builds a new ActionLambda with case 16, so those
 * two branches run as a pair. Cases 0 and 3 set the carStateManager field that cases 1 and 4 later
 * read from the same receiver.
 */
package app.lambda

import adapters.DropdownAdapter
import analytics.AnalyticsLogger
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Patterns
import android.view.View
import android.widget.CompoundButton
import androidx.preference.ListPreference
import androidx.preference.Preference
import billedit.BillEditFragment
import billedit.BillEditPresenter
import billedit.BillItemRow
import billedit.CategoryGroup
import billedit.CategoryHeader
import billedit.CurrencyFieldController
import billedit.DateItem
import billedit.MileageItem
import billedit.NoteItem
import billedit.PlannedOption
import billedit.RecurrenceFragment
import billedit.TypeSelectorItem
import binding.EmailFormBinding
import btvehicles.BluetoothController
import carstate.CarStateManager
import com.google.android.gms.awareness.fence.FenceState
import common.SeparatorItem
import dialogs.Dialogs
import app.report.download.ReportDownloader
import app.auth3.SignInConflict
import app.ui.actions.FillActions
import fillstore.DefaultFillRepository
import fillui.FillRow
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.GregorianCalendar
import kotlin.jvm.internal.Ref
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.bluetooth.BluetoothBroadcastReceiver
import pl.taltaza.motolog.app.movement.FenceBroadcastReceiver
import pl.taltaza.motolog.app.ui.common.ViewBindings
import pl.taltaza.motolog.app.ui.ontheroadsettings.MotoSwitchPreference
import pl.taltaza.motolog.app.ui.preference.TripReportPreferenceFragment
import pl.taltaza.motolog.app.ui.preference.UnitPreferenceFragment
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.power.PowerConnectionReceiver
import app.reminder3.ReminderRepository
import reportheader.TripReportHeaderItem
import tripprefs.SummaryOption
import tripreport.TagRate
import tripreport.TagRateRow
import tripreport.TagRatesFragment
import tripreport.TagRatesPresenter
import tripreport.TripReportFragment
import tripreport.TripReportPresenter
import tripsettings.TripSettingItem
import tripsettings.TripSettingsFragment
import app.ontheroad.settings.TripSettingsPresenter
import triptags.TripTagsPresenter
import triptags.TripTagsState
import wakelock.WakeLockRotation

/**
 * One function object whose behaviour depends entirely on caseIndex, from 0 to 28 plus a fallback
 * for any other value. Owner and payload have no fixed type: each branch casts them to what it
 * needs, so building an instance with a caseIndex and objects that don't match fails with a
 * ClassCastException only when it is invoked.
 */
class ActionLambda(val caseIndex: Int, val owner: Any?, val payload: Any?) : (Any?) -> Any? {

    /**
     * Adds the header item held by payload's map entry to the presenter's selected set when the
     * value is true, and removes it when false.
     */
    private fun updateHeaderItemSelection(value: Any?): Any? {
        val checked = value as Boolean
        val presenter = (owner as TripReportFragment).presenter
        val headerItem = (payload as Map.Entry<*, *>).value as TripReportHeaderItem
        val selectedItems = (presenter as TripReportPresenter).selectedHeaderItems
        // When Q yields null, nothing is changed or emitted, so a toggle made before any selection
        // exists is dropped.
        val current = selectedItems.Q() as Set<Any?>?
        if (current != null) {
            // The current set is copied, and the copy is changed and passed to d, so the set that
            // Q returned is never changed in place.
            val updated = current.toMutableSet()
            if (checked) {
                updated.add(headerItem)
            } else {
                updated.remove(headerItem)
            }
            selectedItems.d(updated)
        }
        return Unit
    }

    /**
     * Gets the following date by applying the owner function to the previous one, then checks it
     * against the payload date with o.
     */
    private fun nextDateBefore(value: Any?): Any? {
        val previousDate = value as B6.T_2
        val nextDate = (owner as (Any?) -> Any?).invoke(previousDate) as B6.T_2
        // Only dates before the end date are produced
        return if (!nextDate.o(payload as B6.T_2)) null else nextDate
    }

    /**
     * Each branch returns a value for the caller: Unit for side-effect-only cases, otherwise
     * whatever the chosen call or expression yields.
     */
    override fun invoke(p1: Any?): Any? = when (this.caseIndex) {
        0 -> {
            // Fetches a CarStateManager from the application's component and stores it on the
            // fence receiver; case 1 reads that same field when a fence broadcast arrives.
            val carStateManager = (owner as MotoApplication).appComponent().carStateManagerProvider.get() as CarStateManager
            (payload as FenceBroadcastReceiver).carStateManager = carStateManager
            Unit
        }
        1 -> {
            // The fence key decides which states matter: for the in-vehicle fence, state 2 calls
            // onEnteredVehicle and state 1 calls onLeftVehicle, while for the still and on-foot
            // fences only state 2 calls onLeftVehicle. Every other key or state returns the shared
            // fallback value.
            val fenceState = FenceState.extract(owner as Intent)
            fenceState.fenceKey
            val fenceBroadcastReceiver = payload as FenceBroadcastReceiver
            fenceBroadcastReceiver.stateName(fenceState.currentState)
            fenceBroadcastReceiver.stateName(fenceState.previousState)
            when (fenceState.fenceKey) {
                "IN_VEHICLE_FENCE_KEY" -> when (fenceState.currentState) {
                    0 -> b5.g_2.a
                    1 -> fenceBroadcastReceiver.carStateManager.onLeftVehicle()
                    2 -> fenceBroadcastReceiver.carStateManager.onEnteredVehicle()
                    else -> b5.g_2.a
                }
                "STILL_FENCE_KEY", "ON_FOOT_FENCE_KEY" -> when (fenceState.currentState) {
                    0 -> b5.g_2.a
                    2 -> fenceBroadcastReceiver.carStateManager.onLeftVehicle()
                    else -> b5.g_2.a
                }
                else -> b5.g_2.a
            }
        }
        2 -> {
            // Builds one checked flag per tag name in p1, in p1's order. Example: all tags [A, B,
            // C] and a trip tagged only B give [false, true, false].
            val allTags = p1 as List<String>
            val trip = owner as Trip
            val tagNames = trip.tags.map { it.value.name }
            val presenter = payload as TripTagsPresenter
            presenter.trip = trip
            val checkedTags = allTags.map { tagNames.contains(it) }
            presenter.tagsState.d(TripTagsState(trip, allTags, checkedTags))
            Unit
        }
        3 -> {
            // Same wiring as case 0, but for the power receiver; case 4 reads this
            // carStateManager.
            val carStateManager = (owner as MotoApplication).appComponent().carStateManagerProvider.get() as CarStateManager
            (payload as PowerConnectionReceiver).carStateManager = carStateManager
            Unit
        }
        4 -> {
            // A null action, or any action other than power connected or disconnected, falls
            // through to the shared fallback value at the end of this branch.
            val action = (owner as Intent).action
            if (action != null) {
                val powerConnectionReceiver = payload as PowerConnectionReceiver
                when (action) {
                    "android.intent.action.ACTION_POWER_CONNECTED" -> {
                        val carStateManager = powerConnectionReceiver.carStateManager
                        // Both power branches build their result from the settings change stream
                        // and the car-state manager. They differ only in the numeric arguments and
                        // helpers passed in.
                        val settingsChanges = carStateManager.settingsRepository.settings().changes
                        return H4.d(
                            4,
                            d5.f(f5.x_2(settingsChanges), carstate.d(0, O7.a_2(27)), 0),
                            carstate.d(11, carstate.a_2(carStateManager, 2))
                        )
                    }
                    "android.intent.action.ACTION_POWER_DISCONNECTED" -> {
                        val carStateManager = powerConnectionReceiver.carStateManager
                        val settingsChanges = carStateManager.settingsRepository.settings().changes
                        return H4.d(
                            4,
                            d5.f(f5.x_2(settingsChanges), carstate.d(22, carstate.e(6)), 0),
                            carstate.j_2(1, carstate.a_2(carStateManager, 6))
                        )
                    }
                }
            }
            b5.g_2.a
        }
        5 -> {
            val result = p1 as I2.j_2
            val email = (payload as H2.s_2).c
            (owner as (Any?) -> Any?).invoke(SignInConflict(email, result.a))
            Unit
        }
        6 -> {
            val email = p1 as CharSequence
            val submitButton: View = (owner as EmailFormBinding).submitButton
            submitButton.isEnabled = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
            Unit
        }
        // Returns the three values together so a caller can read the vehicle and both lists as one
        // result.
        7 -> Triple(owner as Vehicle, p1 as List<*>, payload as List<*>)
        8 -> {
            val responseBody = p1 as g6.k0_2
            val reportDownloader = owner as ReportDownloader
            // Reads the body length once up front for the progress callback, and wraps the body
            // stream with the same 8192-byte size as the copy buffer.
            val contentLength = responseBody.c()
            val inputStream = BufferedInputStream(responseBody.e().H(), 8192)
            val uri = Uri.parse(payload as String)
            try {
                // The uri is opened in "w" mode; a null descriptor becomes a RuntimeException, so
                // the copy never starts without a target.
                val descriptor = reportDownloader.context.contentResolver.openFileDescriptor(uri, "w")
                    ?: throw RuntimeException("Failed to open file descriptor")
                descriptor.use {
                    FileOutputStream(it.fileDescriptor).use { outputStream ->
                        val startTime = System.currentTimeMillis()
                        // The progress callback is built from the downloader, the total length,
                        // the start time and this mutable int, which starts at 1.
                        val progressState = Ref.IntRef()
                        progressState.element = 1
                        val onProgress = download.a_2(reportDownloader, contentLength, startTime, progressState)
                        val buffer = ByteArray(8192)
                        var read = inputStream.read(buffer)
                        var written = 0L
                        // Copies until read returns a negative count. After each chunk, the
                        // running total and the chunk size go to the progress callback; for
                        // example, 20,000 bytes arrive as chunks of 8192, 8192 and 3616.
                        while (read >= 0) {
                            outputStream.write(buffer, 0, read)
                            written += read.toLong()
                            onProgress.invoke(written, read)
                            read = inputStream.read(buffer)
                        }
                        // The downloader is told about the saved uri, and the analytics event is
                        // logged, only after the whole stream has been copied.
                        reportDownloader.onFileSaved(uri)
                        outputStream.flush()
                        inputStream.close()
                        val analytics: AnalyticsLogger = reportDownloader.analytics
                        analytics.backend.a(Bundle(), "TRIP_REPORT_PDF_DOWNLOADED")
                    }
                }
            } catch (e: FileNotFoundException) {
                // Both file and IO errors are rethrown unchanged, so the caller sees the failure,
                // and the finally block still closes the input stream.
                e.message
                throw e
            } catch (e: IOException) {
                e.message
                throw e
            } finally {
                inputStream.close()
            }
            Any()
        }
        9 -> {
            val checked = p1 as Boolean
            val settingItem = owner as TripSettingItem
            // The item's own checked flag is updated first, so the UI row matches the switch
            // before the settings chain runs.
            settingItem.checked = checked
            val presenter: TripSettingsPresenter = (payload as TripSettingsFragment).tripSettingsPresenter
            val sectionKey = settingItem.sectionKey
            val settingKey = settingItem.settingKey
            // Section key, setting key, the new value and the presenter go through
            // tripsettings.s_2 into a chain built on the presenter's settingsSubject and
            // settingsSource.
            c5.D_2(presenter.settingsSubject).f(presenter.settingsSource())
                .a(tripsettings.q_2(tripsettings.s_2(sectionKey, settingKey, checked, presenter), 13))
            Unit
        }
        10 -> {
            val checked = p1 as Boolean
            val motoSwitchPreference = owner as MotoSwitchPreference
            // The stored disposable, if any, is passed to dispose before isChecked is set, so the
            // old subscription is no longer active while the switch is changed from code.
            val disposable = motoSwitchPreference.checkedChangesDisposable
            if (disposable != null) {
                X4.c_2.dispose(disposable)
            }
            val button = payload as CompoundButton
            button.isChecked = checked
            // A fresh subscription on the button replaces the old one in checkedChangesDisposable;
            // case 10 disposes it again the next time it runs.
            motoSwitchPreference.checkedChangesDisposable = r4.i.a(button).v()
                .a(tripsettings.f(1, tripsettings.g_2(motoSwitchPreference, 0)))
            Unit
        }
        // Sets the trip mode from p1 for the payload vehicle and returns whatever setTripMode
        // returns.
        11 -> (owner as TripSettingsPresenter).tripModeRepository.setTripMode(payload as Vehicle, p1 as TripMode)
        12 -> {
            val intent = owner as Intent
            val action = intent.action
            if (action != null) {
                val receiver = payload as BluetoothBroadcastReceiver
                when (action) {
                    "android.bluetooth.device.action.ACL_DISCONNECTED" -> {
                        // A broadcast without a device extra ends the branch with the fallback
                        // value.
                        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                            ?: return b5.g_2.a
                        bluetoothDevice.name
                        val controller = receiver.bluetoothController
                        // A device with no recorded connection time is ignored. Example: connected
                        // at 1,000 ms and disconnected at 15,000 ms gives 21,000 < 15,000, which
                        // is false, so no disconnect is reported.
                        val connectedAt = controller.connectedAt[bluetoothDevice.address] as Long?
                            ?: return b5.g_2.a
                        // Disconnects within 20 s of connecting are ignored
                        if (connectedAt + 20000 < System.currentTimeMillis()) {
                            return controller.onDeviceDisconnected(bluetoothDevice)
                        }
                        return b5.g_2.a
                    }
                    "android.bluetooth.device.action.ACL_CONNECTED" -> {
                        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                            ?: return b5.g_2.a
                        bluetoothDevice.name
                        // Connections are forwarded at once, with no time check.
                        return receiver.bluetoothController.onDeviceConnected(bluetoothDevice)
                    }
                }
            }
            b5.g_2.a
        }
        13 -> {
            val vehicles = p1 as List<*>
            val controller = owner as BluetoothController
            val address = payload as String
            // Keeps only vehicles that have Bluetooth trips enabled and a device entry for this
            // address marked bonded. A missing entry counts as not bonded.
            val bondedVehicles = vehicles.filter {
                val vehicle = it as Vehicle
                // The boolean comes from calling a on the per-vehicle setting, so the check is
                // made each time this branch runs.
                if (controller.vehicleSettings.bluetoothTripsEnabled(vehicle.id).a() as Boolean) {
                    // After filtering, the vehicle with the largest bondUpdated wins, and a
                    // missing device counts as 0. Example: two bonded vehicles with 100 and 250
                    // give the second; an empty list gives d5.e.a.
                    val device = vehicle.btDevices[address]
                    device?.isBonded ?: false
                } else {
                    false
                }
            }
            // The vehicle whose bond with this device changed last
            val latest = bondedVehicles.maxByOrNull { (it as Vehicle).btDevices[address]?.bondUpdated ?: 0L } as Vehicle?
            if (latest != null) Q4.l_2.l(latest) else d5.e.a
        }
        14 -> {
            // The tag alternates on every run, so each new wake lock carries a different tag from
            // the one it replaces.
            val wakeLocks = owner as WakeLockRotation
            // Alternate between the two tags
            wakeLocks.currentTag = if (wakeLocks.currentTag == wakeLocks.primaryTag) wakeLocks.secondaryTag else wakeLocks.primaryTag
            // The service name "power" yields the PowerManager used to create the new lock.
            val powerManager = (payload as Context).getSystemService("power") as PowerManager
            val newWakeLock = powerManager.newWakeLock(
                1,
                wakeLocks.currentTag
            )
            // The previous lock is released only if it is still held, since it may already have
            // timed out.
            val wakeLock = wakeLocks.wakeLock
            if (wakeLock != null) {
                if (wakeLock.isHeld) {
                    wakeLock.release()
                }
            }
            // The timeout is 3,300,000 ms, which is 55 minutes, so the lock expires on its own if
            // this branch doesn't run again.
            newWakeLock.acquire(3300000L)
            wakeLocks.wakeLock = newWakeLock
            Unit
        }
        15 -> {
            val reminder = p1 as Reminder
            // The reminder is marked done before it is saved, so the saved record already carries
            // the done flag.
            reminder.setDone(true)
            val reminderRepository = owner as ReminderRepository
            // Saving comes first; the check on the payload's reminders and the follow-up step are
            // chained after it.
            val saveReminder = reminderRepository.save(reminder).l(r5.a_2.c)
            val childPresent = c5.D_2(reminderRepository.remindersOf(payload as String))
                .m(reminders.d(1, events.b(reminder, 16)))
            // The follow-up is a case 16 lambda that captures this reminder and the repository, so
            // a repeat can only be created after the save.
            saveReminder.b(H4.d(4, childPresent, reminders.d(2, ActionLambda(16, reminder, reminderRepository))))
        }
        16 -> {
            // Creates the next occurrence of a repeating reminder unless it already exists
            if (!(p1 as Boolean)) {
                // Only reminders that repeat by period, mileage or both get a successor; any other
                // reminder returns the fallback value.
                val reminder = owner as Reminder
                if (reminder.isHasRepeatPeriod || reminder.isHasRepeatMileage) {
                    // The copy starts from every field of the original; the steps below then
                    // change the date, mileage, flags and identity.
                    val reminder1 = Reminder(reminder)
                    if (reminder.isHasRepeatPeriod) {
                        // The next date is the original date plus the repeat period in its unit.
                        // WEEK adds seven times the period in the same field as DAY, so a period
                        // of 2 weeks adds 14 days. An unknown unit leaves the date unchanged.
                        val gregorianCalendar = GregorianCalendar()
                        gregorianCalendar.setTimeInMillis(reminder.date)
                        when (reminder.repeatPeriodUnit) {
                            "SECOND" -> gregorianCalendar.add(13, reminder.repeatPeriod)
                            "MINUTE" -> gregorianCalendar.add(12, reminder.repeatPeriod)
                            "HOUR" -> gregorianCalendar.add(11, reminder.repeatPeriod)
                            "DAY" -> gregorianCalendar.add(5, reminder.repeatPeriod)
                            "WEEK" -> gregorianCalendar.add(5, reminder.repeatPeriod * 7)
                            "MONTH" -> gregorianCalendar.add(2, reminder.repeatPeriod)
                            "YEAR" -> gregorianCalendar.add(1, reminder.repeatPeriod)
                        }
                        // GregorianCalendar.add clamps to the end of the month, so 31 January plus
                        // one MONTH becomes the last day of February.
                        reminder1.setDate(gregorianCalendar.getTimeInMillis())
                    }
                    if (reminder.isHasRepeatMileage) {
                        // The next mileage is the old mileage plus the repeat mileage; for
                        // example, 10,000 plus 5,000 gives 15,000.
                        reminder1.setMileage(reminder.mileage + reminder.repeatMileage)
                    }
                    // A reminder that repeats only by period loses its mileage flags, and one that
                    // repeats only by mileage loses its date flags. One that repeats by both keeps
                    // all of them.
                    if (reminder.isHasRepeatPeriod && !reminder.isHasRepeatMileage) {
                        reminder1.setHasMileage(false)
                        reminder1.setHasNotificationMileage(false)
                        reminder1.setHasVehicleNotificationMileage(false)
                    } else if (!reminder.isHasRepeatPeriod && reminder.isHasRepeatMileage) {
                        reminder1.setHasDate(false)
                        reminder1.setHasNotificationPeriod(false)
                        reminder1.setHasVehicleNotificationPeriod(false)
                    }
                    // The successor points to the original through its parent id. That link is
                    // what case 15 checks for among the payload's reminders.
                    reminder1.setParentReminderId(reminder.id)
                    reminder1.setDone(false)
                    // The id copied from the original is replaced with the literal "INVALID_ID"
                    // before saving.
                    reminder1.setId("INVALID_ID")
                    return (payload as ReminderRepository).save(reminder1)
                }
            }
            b5.g_2.a
        }
        17 -> {
            val confirmed = p1 as Boolean
            val fillActions = owner as FillActions
            // A confirmed choice deletes the row's fill through the default repository. Any other
            // choice only closes the dialog in the actions' view.
            if (confirmed) {
                (fillActions.fillRepository as DefaultFillRepository).delete((payload as FillRow).fill).h()
            } else {
                Dialogs.close(fillActions.view)
            }
            Unit
        }
        18 -> {
            val vehicleAndDef = p1 as Pair<*, *>
            val vehicle = vehicleAndDef.first as Vehicle
            val tripReportDef = vehicleAndDef.second as TripReportDef
            // The summary has up to three lines: the rate preset name, the fiscal year range, and
            // the tag rates joined by newlines.
            val fiscalYearStart = com.android.billingclient.api.y_2.m(tripReportDef.fiscalYearStartInUtc)
            val preferenceFragment = owner as TripReportPreferenceFragment
            // Both ends of the range are formatted with an abbreviated month and no year.
            val shortDateRangeText = DateUtils.formatDateTime(
                preferenceFragment.context,
                fiscalYearStart.y().u(),
                DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
            ) + " - " + DateUtils.formatDateTime(
                preferenceFragment.context,
                fiscalYearStart.c0(1L).Q(1L).y().u(),
                DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
            )
            val fiscalYearSummary = preferenceFragment.n().getString(2131951948) + ": " + shortDateRangeText
            // Empty lines are dropped before joining; for example, with no tag rates the joined
            // rates are empty, so the summary has only two lines.
            val summaryLines = listOf(
                tripReportDef.ratePreset.displayName,
                fiscalYearSummary,
                tripReportDef.tagRates.joinToString("\n", transform = tripprefs.k_2(preferenceFragment, vehicle, 0))
            )
            (payload as Preference).summary = summaryLines.filter { it.isNotEmpty() }.joinToString("\n")
            Unit
        }
        19 -> {
            // The list preference's summary becomes the option's own string, built with what the
            // fragment's n returns.
            val option = p1 as SummaryOption
            (owner as ListPreference).summary = option.getString((payload as UnitPreferenceFragment).n())
            Unit
        }
        20 -> {
            // A position with no PlannedOption leaves the planned state unchanged.
            val plannedOption = (owner as DropdownAdapter).getItem(p1 as Int) as PlannedOption?
            if (plannedOption != null) {
                val billEditPresenter: BillEditPresenter = (payload as BillEditFragment).billEditPresenter
                billEditPresenter.plannedState.d(plannedOption.planned)
            }
            Unit
        }
        21 -> {
            val currencies = p1 as List<*>
            val adapter = owner as DropdownAdapter
            // The adapter is cleared and refilled before the listener and validator are set. The
            // validator captures this same currency list, so it checks against the new list.
            adapter.clear()
            adapter.addAll(currencies)
            adapter.notifyDataSetChanged()
            val currencyField = payload as CurrencyFieldController
            (currencyField.currencyInput.binding.autoComplete as InstantAutoCompleteTextView).onItemClickListener =
                app.ui.stats.D_2(1, adapter, currencyField)
            val currencyInput = currencyField.currencyInput
            (currencyInput.binding.autoComplete as InstantAutoCompleteTextView).validator =
                billedit.q_2(currencies, currencyField)
            val autoComplete = currencyInput.binding.autoComplete as InstantAutoCompleteTextView
            // After that, the view's changes are collected within the controller's scope, and its
            // text is bound to the presenter's currency code in the same scope.
            q4.a_2.a(autoComplete).e(currencyField.scope()).a(billedit.i(currencyField, 10))
            val currencyCode = currencyField.billEditPresenter().currency.currencyCode
            ViewBindings.bindText(B6.d.e(currencyCode, currencyCode), autoComplete, currencyField.scope())
            Unit
        }
        22 -> {
            val groups = p1 as List<*>
            // The groups list is handed to v5.x_2.q with a helper built from the payload string
            // before it is emitted to billItemGroups.
            v5.x_2.q(groups, A7.c_2(payload as String, 7))
            (owner as BillEditPresenter).billItemGroups.d(groups)
            Unit
        }
        23 -> {
            val vehicle = p1 as Vehicle
            // With no existing bill, a new one is created for the vehicle; every later step reads
            // the bill back through currentBill.
            var bill = payload as Bill?
            if (bill == null) {
                bill = Bill.Companion.create(vehicle, false)
            }
            val presenter = owner as BillEditPresenter
            // Every state field is seeded from the bill before the lists are built, so the views
            // start from the bill's stored values.
            presenter.bill = bill
            presenter.plannedState.d(presenter.currentBill().planned)
            presenter.recurrenceState.d(Pair(presenter.currentBill().recurrence, presenter.currentBill().recRule))
            presenter.recPlannedState.d(presenter.currentBill().recPlanned)
            presenter.revenueState.d(presenter.currentBill().revenue)
            presenter.loadBillDetails(vehicle.id, presenter.currentBill().id)
            presenter.idValidState.d(presenter.currentBill().idValid)
            presenter.dateState("").d(presenter.currentBill().date)
            // Most frequent currency among the bill items
            val currencyEntry = v5.F_2.a(billedit.v_2(presenter.currentBill().billItems, 0)).entries
                .maxByOrNull { (it.value as Number).toInt() }
            // With no bill items, no entry exists and the vehicle's own currency is used. Example:
            // items in EUR, EUR and USD pick EUR.
            val currency = currencyEntry?.key as String? ?: vehicle.currencyIsoSymbol
            val currencyInput = presenter.currency
            currencyInput.currencyCode.d(currency)
            // The rate stays 1.0 when the bill uses the vehicle's own currency; only a foreign
            // currency looks up the most frequent rate among the items.
            var exchangeRate = 1.0
            if (currency != vehicle.currencyIsoSymbol) {
                // Most frequent exchange rate among the bill items
                val rateEntry = v5.F_2.a(billedit.v_2(presenter.currentBill().billItems, 1)).entries
                    .maxByOrNull { (it.value as Number).toInt() }
                if (rateEntry != null) {
                    exchangeRate = (rateEntry.key as Number).toDouble()
                }
            }
            currencyInput.exchangeRate.d(exchangeRate)
            val headerItems = ArrayList<Any?>()
            headerItems.add(TypeSelectorItem(0))
            headerItems.add(SeparatorItem("SepDate", 6))
            headerItems.add(DateItem())
            headerItems.add(SeparatorItem("SepRecurrence", 6))
            presenter.headerItems.d(headerItems)
            val mileageItems = ArrayList<Any?>()
            var mileageText = ""
            // A mileage of exactly 0.0 shows as empty text; any other value is formatted by the
            // format returned for 2.
            if (presenter.currentBill().mileage != 0.0) {
                mileageText = presenter.numberFormats.decimalFormat(2).format(presenter.currentBill().mileage)
            }
            mileageItems.add(MileageItem(mileageText))
            mileageItems.add(SeparatorItem(null, 7))
            presenter.mileageItems.d(mileageItems)
            val groups = ArrayList<Any?>()
            // Items are grouped by their comma-separated category tags, and each group's header
            // takes its tags from the group's first item.
            val itemsByCategory = (presenter.currentBill().billItems as Iterable<BillItem>)
                .groupBy { it.categoryTagsAsCommaSeparatedString }
            for ((_, items) in itemsByCategory) {
                val firstItem = items.firstOrNull()
                if (firstItem != null) {
                    val groupId = androidx.datastore.preferences.protobuf.a_2.i("toString(...)")
                    val header = CategoryHeader(groupId, firstItem.tags.values.toMutableList())
                    groups.add(CategoryGroup(header, items.map { BillItemRow(it) }.toMutableList()))
                }
            }
            presenter.billItemGroups.d(groups)
            val noteItems = ArrayList<Any?>()
            noteItems.add(SeparatorItem(null, 7))
            noteItems.add(NoteItem(presenter.currentBill().note))
            presenter.noteItems.d(noteItems)
            Unit
        }
        24 -> {
            val plannedOption = (owner as DropdownAdapter).getItem(p1 as Int) as PlannedOption?
            if (plannedOption != null) {
                (payload as RecurrenceFragment).billEditPresenter().recPlannedState.d(plannedOption.planned)
            }
            Unit
        }
        25 -> {
            val rates = p1 as List<*>
            // Finds the rate whose tag name equals the owner string. A missing rate, or one at or
            // below zero, gives an empty string; for example, a rate of 0.35 is formatted by the
            // payload format.
            val tagRate = rates.firstOrNull { (it as TagRate).tagName == owner as String } as TagRate?
            var rateText = ""
            if (tagRate != null && tagRate.rate > 0.0) {
                val formatted = (payload as DecimalFormat).format(tagRate.rate)
                if (formatted != null) {
                    rateText = formatted
                }
            }
            rateText
        }
        26 -> updateHeaderItemSelection(p1)
        27 -> {
            val text = p1 as CharSequence
            // The typed text goes to the presenter unparsed, together with the row's id and tag
            // key.
            val presenter = (owner as TagRatesFragment).presenter()
            val tagRateRow = payload as TagRateRow
            (presenter as TagRatesPresenter).updateRate(tagRateRow.rowId, tagRateRow.tagKey, text)
            Unit
        }
        28 -> nextDateBefore(p1)
        else -> {
            val order = p1 as List<*>
            val items = payload as List<*>
            // Sorts the payload items with a comparator built from the order list in p1. The
            // result is a new list, and payload keeps its order.
            items.sortedWith(fillui.d(order, 4))
        }
    }
}
