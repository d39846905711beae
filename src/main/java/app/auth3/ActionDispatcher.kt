/*
 * Routes a one-argument callback to one of thirty bodies, chosen by the integer kind fixed at
 * construction, so one class can stand in for many unrelated lambdas. These cover sign-in, theme,
 * vehicle, report, change-log, reminder, promo-code, list and battery-optimization screens. Each
 * branch casts the stored target and the incoming argument to the types it needs, so pairing a
 * kind with the wrong target or argument throws a ClassCastException. Branches that compute
 * something return it directly. The rest fall through to return Unit.
 */
package app.auth3

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.analytics2.PromoCodeTrapController
import app.bill.edit.BillEditSpinnerViewHolder
import app.bill.edit.BillListFragment
import app.bill.edit.HintViewHolder
import app.bill.edit.TagListFragment
import app.bill.edit.TaskStatus
import app.bill.timeline.BaseListFragment
import app.binding.ConstraintQuadBinding
import app.callbacks2.DispatchingCallback
import app.callbacks2.TaskLambda
import app.changelog.ChangeLogEntry
import app.changelog.ChangeLogManager
import app.changelog.getDateRangeLabel
import app.changelog.startActivitySafely
import app.detail.BillDetailViewHolder
import app.detail.BillListItem
import app.detail.DetailRecordItem
import app.detail.NoteListItem
import app.detail.NoteViewHolder
import app.detail.PromoCodeRepositoryImpl
import app.detail.RecordViewHolder
import app.detail.ThemeViewHolder
import app.detail.TripListItem
import app.detail.TripViewHolder
import app.detail.UnitsViewHolder
import app.di.support.NonFatalError
import app.di4.EmailClient
import app.di4.ShareAppHandler
import app.fuel.PreferenceStore
import app.fuel2.LabeledValue
import app.onboarding.ThemeSelectionFragment
import app.pathutil.DeviceIntentsHolder
import app.pathutil.StoragePaths
import app.data.PredicateDispatcher
import app.reminder3.ReminderComparator
import app.report.download.ReportDownloader
import app.stats.OngoingTripViewModel
import app.theme.ThemeManager
import app.ui.ActivityHolder
import app.ui.form.DistanceUnit
import app.ui.items.BatteryOptimizationItem
import app.ui.items.BooleanHeaderItem
import app.ui.stats.StatPeriodViewHolder
import pathutil.FuelUnitConstants
import app.userroles.ViewMapper
import com.google.firebase.auth.AuthResult
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.app.analitics.PromoCodeTrigger
import pl.taltaza.motolog.app.config.MessageCardV1
import pl.taltaza.motolog.app.config.MessageCardWithStatus
import pl.taltaza.motolog.app.ui.batteryoptimization.BatteryOptimizationFragment
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.app.ui.ontheroadsettings.BluetoothDevicesFragment
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnPowerConnectedFragment
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnVehicleMovementDetectedFragment
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.report.RatePreset
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shared function object; [kind] selects which callback body runs against [target].
 */
class ActionDispatcher(private val target: Any, private val kind: Int) : Function1<Any?, Any> {
    /**
     * Every branch casts p1, even where the value is then unused, so an argument of the wrong type
     * throws instead of being silently ignored.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val result = p1 as AuthResult
                // The AuthResult is not passed on: the callback always receives the fixed
                // AuthSuccess value, whatever the result holds.
                val success = AuthSuccess
                (target as TaskLambda).invoke(success)
            }
            1 -> {
                // After the preceding step completes, the stored email preference is overwritten
                // with an empty string through the preference store read from rxPref.
                val result = p1 as Unit
                ((target as AuthManager).rxPref.get() as PreferenceStore).getEmailPreference().set("")
            }
            2 -> {
                // Adapts a parameterless callback to this one-argument form by dropping the Void
                // argument.
                val v = p1 as Void?
                (target as DispatchingCallback).invoke()
            }
            3 -> {
                val theme = p1 as Int
                // The selected theme value is handed unchanged to the fragment's theme manager;
                // kind 21 does the same for a view holder.
                val provider = (target as ThemeSelectionFragment).themeProvider
                (provider as ThemeManager).setCurrentTheme(theme)
            }
            4 -> {
                val sequence = p1 as CharSequence
                val binding = target as ConstraintQuadBinding
                // Any edit to the password field hides the invalid-password message. The button is
                // enabled only while the text is non-empty: typing one character enables it, and
                // clearing the field disables it again.
                val passwordInvalid = binding.signInEmailFlowPasswordInvalid as TextView
                passwordInvalid.setVisibility(8)
                val enabled = sequence.length > 0
                (binding.topView as Button).setEnabled(enabled)
            }
            5 -> {
                // The target here is the TimeUnit, used together with the count 1L and the
                // scheduler read from r5.a_2.b to build the second argument of the returned value.
                val flowable = p1 as Q4.h_2<Any>
                val source = c5.N0_2(flowable)
                val scheduler = r5.a_2.b
                val unit = target as TimeUnit
                Y4.d.b(unit, "unit is null")
                Y4.d.b(scheduler, "scheduler is null")
                return Q4.h_2.s(source, c5.o_2(flowable, 1L, unit, scheduler))
            }
            6 -> {
                // Keeps the pairs whose second element passes the ViewMapper test and returns
                // their first elements as vehicles, in the original order. An empty input, or no
                // matches, gives an empty list.
                val pairs = p1 as ArrayList<Pair<*, *>>
                val list = ArrayList<Pair<*, *>>()
                for (pair in pairs) {
                    val second = pair.second
                    if ((target as ViewMapper).invoke(second) as Boolean)
                        list.add(pair)
                }
                val vehicles = ArrayList<Vehicle>(list.size)
                for (pair in list) {
                    vehicles.add(pair.first as Vehicle)
                }
                return vehicles
            }
            7 -> {
                val active = p1 as Boolean
                val viewModel = target as OngoingTripViewModel
                // True starts tracking. False first calls d on stateSubject with Unit and only
                // then stops tracking, keeping that order.
                if (active) {
                    viewModel.startTracking()
                } else {
                    viewModel.stateSubject.d(Unit)
                    viewModel.stopTracking()
                }
            }
            8 -> {
                val error = p1 as Throwable
                val downloader = target as ReportDownloader
                // Every failure is recorded as a non-fatal, with the custom key set before the
                // exception is recorded, whether or not a notification exists.
                val crashlytics = downloader.crashlytics
                crashlytics.setCustomKey("non_fatal_msg", "TripReportDownloaderFailed")
                crashlytics.recordException(NonFatalError("TripReportDownloaderFailed", error))
                val builder = downloader.notificationBuilder
                // Without a builder, no notification is touched. Otherwise progress is cleared,
                // and the title, text and a contact-support action are set before posting.
                if (builder != null) {
                    builder.setProgress(0, 0, false)
                    val context = downloader.context
                    builder.setContentTitle(context.getString(2131952614))
                    builder.setContentText("Failed - please try again or contact support")
                    val handler = downloader.openFeedbackCall as ShareAppHandler
                    // The share content is a triple of recipient, subject and body. These are fed
                    // in that order into the email intent that the pending intent (request code
                    // 34) opens from the action.
                    val content = handler.buildShareContent()
                    val email = content.first as String
                    val subject = content.second as String
                    val body = content.third as String
                    builder.addAction(2131231056, "Contact support", PendingIntent.getActivity(context, 34, (handler.sendEmailCall as EmailClient).buildEmailIntent(email, subject, body), 201326592))
                    val manager = downloader.notificationManager
                    if (manager != null) {
                        // Posting with the downloader's own notification id updates the same
                        // notification rather than adding a second one.
                        manager.notify(downloader.notificationId, builder.build())
                    }
                }
            }
            9 -> {
                val vehicle = p1 as Vehicle
                // Kinds 9, 10 and 11 differ only in the fragment type. Each shows the selected
                // vehicle's name as the toolbar subtitle, and does nothing when there is no
                // toolbar.
                val toolbar = (target as BluetoothDevicesFragment).getToolbarHolder().toolbar()
                toolbar?.subtitle = vehicle.name
            }
            10 -> {
                val vehicle = p1 as Vehicle
                val toolbar = (target as OnPowerConnectedFragment).getToolbarHolder().toolbar()
                toolbar?.subtitle = vehicle.name
            }
            11 -> {
                val vehicle = p1 as Vehicle
                val toolbar = (target as OnVehicleMovementDetectedFragment).getToolbarHolder().toolbar()
                toolbar?.subtitle = vehicle.name
            }
            12 -> {
                val period = p1 as StatPeriod
                // Only the period type feeds the label, so two periods with the same type get the
                // same text for this context.
                val periodType = period.periodType
                val context = (target as StatPeriodViewHolder).context
                return getDateRangeLabel(periodType, context)
            }
            13 -> {
                val seenVersion = p1 as Int
                // For example, a seen version of 40 and a newest version of 41 return true when
                // the first install time is before the entry date plus 86400000 ms. Any seen
                // version of 41 or more returns false at once.
                val newest = ChangeLogEntry.newestChangeEntry
                // Show only when the newest entry is unseen and was published less than a day before the reference time
                return !(seenVersion >= newest.versionCode || (target as ChangeLogManager).packageInfo.firstInstallTime >= newest.dateInMillis + 86400000)
            }
            14 -> {
                val index = p1 as Int
                val descriptor = target as f6.l_2
                return descriptor.e[index] + ": " + descriptor.e(index).a()
            }
            15 -> {
                val checked = p1 as Boolean
                // Wraps the target card together with the checked flag given by the caller.
                return MessageCardWithStatus(target as MessageCardV1, checked)
            }
            16 -> {
                val reminders = p1 as List<Reminder>
                // The result is true when at least one reminder carries the target's id as its
                // parent id. An empty list gives false.
                val sorted = reminders.sortedWith(ReminderComparator())
                return sorted.any { it.parentReminderId == (target as Reminder).id }
            }
            17 -> {
                val group = p1 as ViewGroup
                // Kinds 17, 18, 20 and 22 are view-holder factories. Each inflates a binding into
                // the given parent and builds its holder from the target item's record and flags
                // read from that record.
                val binding = ActivityHolder.inflate(LayoutInflater.from(group.context), group)
                val record = (target as BillListItem).record
                val iconAttr = record.iconImageBackgroundAttrResId
                val det = record.det
                val isLocal = det.isLocal
                val plannedIcon = record.plannedIconResId
                val iconBackground = record.iconBackgroundResId
                val isDraft = det.isDraftStatic
                return BillDetailViewHolder(binding, record, iconAttr, iconBackground, isLocal, isDraft, plannedIcon)
            }
            18 -> {
                val group = p1 as ViewGroup
                val binding = ActivityHolder.inflate(LayoutInflater.from(group.context), group)
                val record = (target as NoteListItem).record
                val expanded = record.fillDet.isExpanded
                return NoteViewHolder(binding, record, expanded)
            }
            19 -> {
                // Both branches log the same decline event, tagged with the default locale, and
                // remove matching triggers using different predicate kinds. Only the empty-list
                // path also activates the PromoCodeTrigger type before saving.
                val empty = (p1 as List<*>).isEmpty()
                val repository = target as PromoCodeRepositoryImpl
                if (empty) {
                    val controller = repository.promoCodeTrap as PromoCodeTrapController
                    val analytics = controller.analytics
                    val bundle = Bundle()
                    bundle.putString("LANGUAGE_CODE", Locale.getDefault().toString())
                    analytics.logger.logEvent(bundle, "P_CODE_TRAP_DECLINE")
                    val triggers: PromoCodeTrapTriggers = controller.preferences.getPromoCodeTrapTriggersPreference().get()
                    triggers.removeTriggersMatching(PredicateDispatcher(10))
                    triggers.activateTriggerByType(PromoCodeTrigger::class.java)
                    // Triggers are read from preferences, edited and then saved, in that order, so
                    // only edits made before saveTriggers persist.
                    controller.saveTriggers(triggers)
                } else {
                    val controller = repository.promoCodeTrap as PromoCodeTrapController
                    val analytics = controller.analytics
                    val bundle = Bundle()
                    bundle.putString("LANGUAGE_CODE", Locale.getDefault().toString())
                    analytics.logger.logEvent(bundle, "P_CODE_TRAP_DECLINE")
                    val triggers: PromoCodeTrapTriggers = controller.preferences.getPromoCodeTrapTriggersPreference().get()
                    triggers.removeTriggersMatching(PredicateDispatcher(11))
                    controller.saveTriggers(triggers)
                }
            }
            20 -> {
                val group = p1 as ViewGroup
                val binding = ActivityHolder.inflate(LayoutInflater.from(group.context), group)
                val record = (target as DetailRecordItem).detRec
                val details = record.details
                // The record's trip and reminder-done flags are passed separately so the holder
                // receives them at construction.
                val hasTrips = details.hasTrips
                val done = details.reminder.isDone
                return RecordViewHolder(binding, record, hasTrips, done)
            }
            21 -> {
                val theme = p1 as Int
                // Same as kind 3, but the theme manager is reached through a view holder.
                val provider = (target as ThemeViewHolder).themeProvider
                (provider as ThemeManager).setCurrentTheme(theme)
            }
            22 -> {
                val group = p1 as ViewGroup
                val binding = ActivityHolder.inflate(LayoutInflater.from(group.context), group)
                val item = (target as TripListItem).item
                return TripViewHolder(binding, item)
            }
            23 -> {
                val pair = p1 as Pair<*, *>
                val distanceUnit = pair.first as DistanceUnit
                val fuelUnit = pair.second as String
                val holder = target as UnitsViewHolder
                (holder.binding.distanceSpinner as Spinner).setSelection(distanceUnit.ordinal)
                val fuelSpinner = holder.binding.fuelSpinner as Spinner
                holder.getPresenter()
                fuelSpinner.setSelection(FuelUnitConstants.fuelUnits.asList().indexOf(fuelUnit))
            }
            24 -> {
                val intents = p1 as List<Intent>
                val fragment = target as BatteryOptimizationFragment
                var started: Intent? = null
                // Intents are tried in list order, and the loop stops at the first one
                // startActivitySafely reports as started. If none starts, or the fragment has no
                // activity, a long toast is shown.
                for (intent in intents) {
                    val activity = fragment.activity
                    if (activity != null && startActivitySafely(activity, intent)) {
                        started = intent
                        break
                    }
                }
                if (started == null) {
                    Toast.makeText(fragment.context, fragment.getString(2131951911), Toast.LENGTH_LONG).show()
                }
            }
            25 -> {
                val deviceType = p1 as StoragePaths
                val list = ArrayList<Any>()
                list.add(BooleanHeaderItem(true))
                val items = ArrayList<BatteryOptimizationItem>()
                val holder = target as DeviceIntentsHolder
                // The device type's ordinal picks one intent group. Ordinal 3 has none, so then
                // only the header, the other resolvable groups and the default item are returned.
                val primary = when (deviceType.ordinal) {
                    0 -> holder.primaryIntents
                    1 -> holder.secondaryIntents
                    2 -> holder.tertiaryIntents
                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                if (primary != null) {
                    val intents = primary.intents
                    val resolvable = ArrayList<Intent>()
                    for (intent in intents) {
                        // An intent counts as resolvable only when resolveActivity returns an info
                        // with a non-null activityInfo.
                        val info = holder.context.packageManager.resolveActivity(intent, 65536)
                        if (info?.activityInfo != null)
                            resolvable.add(intent)
                    }
                    // Unresolvable intents first, followed by the ones that resolve
                    val ordered = if (resolvable.isEmpty()) intents.toList() else {
                        val rest = ArrayList<Intent>()
                        for (intent in intents) {
                            if (!resolvable.contains(intent))
                                rest.add(intent)
                        }
                        rest
                    }
                    // Example: intents A, B and C, with only B resolving, give A, C, B. When none
                    // resolve, A, B, C stay as they are.
                    val combined = ordered + resolvable
                    // The combined list is empty only when the group itself had no intents, in
                    // which case no primary item is added.
                    if (combined.isNotEmpty()) {
                        items.add(BatteryOptimizationItem.copyWithIntents(primary, combined))
                    }
                }
                val components = ArrayList<List<ComponentName?>>(items.size)
                for (item in items) {
                    components.add(item.intents.map { it.component })
                }
                // Components already used by the primary group are gathered, null ones included,
                // so that other groups skip intents pointing at the same component.
                val usedComponents = components.flatten()
                val others = ArrayList<BatteryOptimizationItem>()
                for (item in holder.otherIntents) {
                    val matching = ArrayList<Intent>()
                    for (intent in item.intents) {
                        val info = holder.context.packageManager.resolveActivity(intent, 65536)
                        if (info?.activityInfo != null && !usedComponents.contains(intent.component))
                            matching.add(intent)
                    }
                    // Another group is kept only if at least one of its intents both resolves and
                    // was not already used. Otherwise it is dropped.
                    val copy = if (matching.isNotEmpty()) BatteryOptimizationItem.copyWithIntents(item, matching) else null
                    if (copy != null) {
                        others.add(copy)
                    }
                }
                // Final order is header, the primary group if any, the remaining other groups,
                // then the default item last.
                items.addAll(others)
                items.add(holder.defaultItem)
                list.addAll(items)
                return list
            }
            26 -> {
                // True opens the tag list, false the bill list. The fragment is added on top
                // rather than replacing anything, and the transaction goes on the back stack so
                // Back removes it.
                val fragment: ToolbarBindingFragment = if (p1 as Boolean) TagListFragment() else BillListFragment()
                (target as HintViewHolder).getHostActivity().supportFragmentManager.beginTransaction().addToBackStack(null).add(2131362140, fragment).commit()
            }
            27 -> {
                val planned = p1 as Boolean?
                val statuses = TaskStatus.values()
                // Picks the first status whose planned flag equals the argument, with null
                // matching null. If nothing matches, the spinner keeps its current selection.
                val index = statuses.indexOfFirst { it.planned == planned }
                if (index >= 0) {
                    ((target as BillEditSpinnerViewHolder).binding.statusLayout.spinner as Spinner).setSelection(index)
                }
            }
            28 -> {
                val list = p1 as List<Nothing>
                val adapter = (target as BaseListFragment).adapter
                // The adapter receives the incoming list as is.
                adapter.setItems(list)
            }
            else -> {
                val sequence = p1 as CharSequence
                // Finds the first preset whose label equals the text. A match with a non-null
                // value returns Q4.s_2.D of that value. No match, or a null value, returns
                // f5.T_2.a.
                val match = (target as ArrayList<LabeledValue<RatePreset?>>).firstOrNull { it.label == sequence.toString() }
                if (match != null) {
                    val preset = match.value
                    if (preset != null) {
                        return Q4.s_2.D(preset)
                    }
                }
                return f5.T_2.a
            }
        }
        return Unit
    }
}
