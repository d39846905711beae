/*
 * Turns chart inputs into display values, and the constructor's mode picks one of five conversions
 * of the untyped argument. A time unit and count pair becomes a pluralised label, a reminder is
 * scheduled as a notification, and a list of labels becomes a label-to-colour-resource map for
 * note classes or for revenue and cost. A list of finance entries becomes a one-entry map holding
 * their signed total. Each branch casts its argument without checking, so the caller must pass the
 * type its mode expects or a ClassCastException follows.
 */
package app.fuel

import android.content.Context
import pl.taltaza.motolog.app.BootReceiver
import pl.taltaza.motolog.app.NotificationAlarm
import pl.taltaza.motolog.common.model.reminder.Reminder
import pathutil.PluralUtils
import app.screen.FinanceEntry
import app.screen.FinancesDetExpense as ExpenseDetailItem
import app.screen.FinancesDetFill as FillDetailItem
import app.screen.FinancesDetRevenue
import app.screen.FinancesDetReim
import org.threeten.bp.temporal.ChronoUnit
import pl.taltaza.motolog.app.R

class ChartDataMapper(
    private val context: Context,
    private val mode: Int,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val ctx = context
        return when (mode) {
            0 -> {
                // The count is passed to PluralUtils.toQuantity as a Long to choose the plural
                // form, and it is also passed unchanged as the format argument.
                val (kind, rawCount) = p1 as Pair<*, *>
                // the unit's ordinal selects the plural resource; other units yield an empty label
                when ((kind as ChronoUnit).ordinal) {
                    10 ->
                        ctx.resources.getQuantityString(2131820565, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    9 ->
                        ctx.resources.getQuantityString(2131820562, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    7 ->
                        ctx.resources.getQuantityString(2131820559, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    5 ->
                        ctx.resources.getQuantityString(2131820560, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    4 ->
                        ctx.resources.getQuantityString(2131820561, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    3 ->
                        ctx.resources.getQuantityString(2131820563, PluralUtils.toQuantity((rawCount as Number).toLong()), rawCount)
                    else -> ""
                }
            }
            // Schedules the reminder through NotificationAlarm and returns Unit, so this mode
            // gives the caller no value.
            1 -> {
                BootReceiver.UNSET_FLAG
                NotificationAlarm.scheduleNotification(context, p1 as Reminder)
                Unit
            }
            2 -> {
                val labels = p1 as List<String>
                labels
                    .ifEmpty { listOf("") }
                    .map { label ->
                        val color = when (label) {
                            ctx.getString(R.string.report_note_class_e) -> R.color.classHighest
                            ctx.getString(R.string.report_note_class_d) -> R.color.classHigh
                            ctx.getString(R.string.report_note_class_c) -> R.color.classIntermediate
                            ctx.getString(R.string.report_note_class_b) -> R.color.classLowest
                            else -> R.color.classLowest
                        }
                        Pair(label, color)
                    }
                    .toMap()
            }
            3 -> {
                val labels = p1 as List<String>
                labels
                    .ifEmpty { listOf("") }
                    .map { label ->
                        val color = when (label) {
                            ctx.getString(R.string.report_note_revenue) -> R.color.classHighest
                            ctx.getString(R.string.report_note_cost) -> R.color.classHigh
                            else -> R.color.classHighest
                        }
                        Pair(label, color)
                    }
                    .toMap()
            }
            else -> {
                // FinancesDetRevenue and FinancesDetReim amounts add and ExpenseDetailItem and
                // FillDetailItem amounts subtract, while any other entry type throws. For example,
                // revenue 100, expense 30 and fill 50 sum to 20.
                val filtered = (p1 as List<FinanceEntry>).mapNotNull { entry ->
                    when (entry) {
                        is FinancesDetRevenue -> entry.amount
                        is FinancesDetReim -> entry.amount
                        is ExpenseDetailItem -> -entry.amount
                        is FillDetailItem -> -entry.amount
                        else -> throw NoWhenBranchMatchedException()
                    }
                }.sumOf { it.toDouble() }.toFloat()
                // A zero total, including the total of an empty list, goes under the revenue
                // label. Only a negative total goes under cost, and it keeps its minus sign, so 20
                // gives revenue 20.0 and -15 gives cost -15.0.
                if (filtered >= 0.0f) {
                    mapOf(Pair(ctx.getString(R.string.report_note_revenue), java.lang.Float.valueOf(filtered)))
                } else {
                    mapOf(Pair(ctx.getString(R.string.report_note_cost), java.lang.Float.valueOf(filtered)))
                }
            }
        }
    }
}
