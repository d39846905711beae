/*
 * Defines the reminder stat items a detail view can show (the note title, due date and due
 * mileage). Each item carries display flags, a label lookup, a builder that turns a display
 * setting plus a ReminderDetail into a SimpleStatItem, and a rule for whether it applies to a
 * given reminder. The companion repeats those visibility rules as static functions.
 */
package app.stats

import android.content.Context
import androidx.annotation.DrawableRes
import app.reminders.ReminderDetail
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.R

/**
 * detailsNameProvider and detailsWithUnit default to nameProvider and withUnit, so an entry sets
 * them only when the details view needs a different label or unit; nameProvider itself defaults to
 * reading labelResId.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal enum class StatItemKind(
    @DrawableRes override val iconResId: Int,
    override val wide: Boolean,
    labelResId: Int = 0,
    override val noIcon: Boolean = false,
    override val noTint: Boolean = false,
    override val noLabel: Boolean = false,
    override val noBold: Boolean = false,
    override val billItem: Boolean = false,
    override val reminderItem: Boolean = false,
    override val withUnit: Boolean = false,
    override val visibleWhenStatisticsHidden: Boolean = true,
    override val nameProvider: (Context) -> String = { context -> context.getString(labelResId) },
    override val detailsNameProvider: (Context) -> String = nameProvider,
    override val detailsWithUnit: Boolean = withUnit,
    val simpleStatItemProvider: (DisplaySettingsElem, ReminderDetail) -> SimpleStatItem,
    val visibleProvider: (ReminderDetail) -> Boolean = { true },
) : DetailItem {
    // TITLE keeps the default visibleProvider and is shown for every reminder, while DATE and
    // MILEAGE appear only when the reminder has a date or a mileage; TITLE and MILEAGE pass an
    // empty unit string.
    TITLE(
        R.drawable.ic_stat_note,
        wide = true,
        labelResId = R.string.label_reminder_note,
        noIcon = true,
        noLabel = true,
        simpleStatItemProvider = { dse: DisplaySettingsElem, det: ReminderDetail ->
            SimpleStatItem(
                dse,
                dse.definition.iconResId,
                det.reminder.note,
                ""
            )
        }
    ),
    DATE(
        R.drawable.ic_stat_date,
        wide = true,
        labelResId = R.string.label_reminder_date,
        reminderItem = true,
        withUnit = true,
        simpleStatItemProvider = { dse: DisplaySettingsElem, det: ReminderDetail ->
            SimpleStatItem(
                dse,
                dse.definition.iconResId,
                det.dueDate,
                det.dueTime
            )
        },
        visibleProvider = { det: ReminderDetail -> det.reminder.isHasDate }
    ),
    MILEAGE(
        R.drawable.ic_stat_odo,
        wide = true,
        labelResId = R.string.label_reminder_mileage,
        reminderItem = true,
        withUnit = true,
        simpleStatItemProvider = { dse: DisplaySettingsElem, det: ReminderDetail ->
            SimpleStatItem(
                dse,
                dse.definition.iconResId,
                det.dueMileage.toString(),
                ""
            )
        },
        visibleProvider = { det: ReminderDetail -> det.reminder.isHasMileage }
    ),
    ;

    // Reports reuse the details label, so overriding detailsNameProvider also changes the report
    // name.
    override val reportNameProvider: (Context) -> String
        get() = this.detailsNameProvider

    // The visibility rules of DATE, MILEAGE and TITLE under the names the dispatchers call them by.
    companion object {
        /**
         * Same rule as DATE's visibleProvider.
         */
        @JvmStatic
        fun hasDate(det: ReminderDetail): Boolean = det.reminder.isHasDate

        /**
         * Same rule as MILEAGE's visibleProvider.
         */
        @JvmStatic
        fun hasMileage(det: ReminderDetail): Boolean = det.reminder.isHasMileage

        /**
         * Matches the default visibleProvider used by TITLE; the argument is ignored.
         */
        @JvmStatic
        fun alwaysTrue(det: ReminderDetail): Boolean = true
    }
}
