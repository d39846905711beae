/*
 * Maps a numeric id to one of many small single-argument functions, so one class can serve as many
 * unrelated callbacks: the constructor id picks the branch, and invoke casts its argument to the
 * type that branch expects. The branches wrap report filters into state entries, turn flags into
 * zero-or-one card lists, sort or filter collections, wrap details into list items, handle stream
 * errors and build card view holders. Branches 22 and 23 work together, since 22 creates an
 * instance with id 23 to decide each retry. An instance holds no state besides its id, so it can
 * be reused across calls.
 */
package app.gasstation

import app.binding.LinearButtonsBinding
import app.cards.ActionCardViewHolder
import app.cards.BillDetailItem
import app.cards.DemoVehicleCard
import app.cards.FillDetailItem
import app.cards.InfoCard
import app.cards.NoticeCard
import app.cards.PromptCardViewHolder
import app.cards.ReminderDetailItem
import app.cards.TipCard
import app.cards.TripDetailItem
import app.demo.DemoData
import app.details.BillDetail
import app.reminders.ReminderDetail
import app.details.TripDetail
import app.errors.ErrorReporter
import app.fill.FillDetail
import app.hints.TapAndHoldHint
import app.notelist.NoteDetailItem
import app.notes.NoteDetail
import app.recycler.RecyclerItems
import app.state.StateEntry
import app.taglist.FunctionAdapter
import app.taglist.TagOrderComparator
import app.taglist.TagSelectionComparator
import app.stats2.TagNameComparator
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.config.MessageCardV1
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Any id outside 0 to 28, including a negative one, falls to the final else branch, which builds
 * an action card view holder.
 */
class SwitchFunction(private val id: Int) : (Any?) -> Any? {

    /**
     * The argument is cast without checks in every branch, so the caller must pass the type the
     * chosen id expects. Casts to generic types such as List or Pair check only the outer type, so
     * a wrong element type fails later, when an element is used.
     */
    override fun invoke(value: Any?): Any? {
        return when (id) {
            0 -> {
                // Swallows only NoSuchElementException and returns Unit; any other error is
                // rethrown unchanged.
                val error = value as Throwable
                if (error !is NoSuchElementException) {
                    throw error
                }
                Unit
            }
            // Wraps the filter in a one-element list of state entries keyed for the finances
            // report; cases 2 and 4 do the same under their own keys.
            1 -> listOf(StateEntry("FINANCES_REPORT_TRIP_FILTER", value as TripFilter))
            2 -> listOf(StateEntry("REGION_REPORT_FILTER", value as TripFilter))
            // toSet drops duplicates by equals before sorting, so a collection holding the same
            // tag twice yields it once; cases 24 and 27 sort without removing duplicates.
            3 -> (value as Collection<Tag>).toSet().sortedWith(TagNameComparator())
            4 -> listOf(StateEntry("TRIP_REPORT_FILTER", value as TripFilter))
            // True only for a non-empty key, so an empty key yields false.
            5 -> (value as MessageCardV1).key.length > 0
            6 -> {
                val vehicle = value as Vehicle
                // A vehicle counts as demo only when its created value equals the demo constant
                // exactly; case 17 applies the same test and returns the Boolean itself.
                if (vehicle.created == DemoData.DEMO_CREATED) listOf(DemoVehicleCard()) else emptyList()
            }
            // Flag cases 7, 8 and 16 yield a one-card list when true and an empty list when false.
            7 -> if (value as Boolean) listOf(TipCard()) else emptyList()
            8 -> if (value as Boolean) listOf(NoticeCard()) else emptyList()
            9 -> {
                val tapAndHoldDiscovered = value as Boolean
                // Inverted against the other flag cases: the hint appears only while tap-and-hold
                // has not been discovered.
                if (tapAndHoldDiscovered) emptyList() else listOf(TapAndHoldHint())
            }
            10 -> (value as List<Any?>).sortedWith(RecyclerItems.OrderComparator())
            // Keeps a reminder only when it is not done and is either overdue or due soon, so a
            // done reminder is dropped even when overdue.
            11 -> (value as List<ReminderDetail>).filter {
                !it.state.reminder.isDone && (it.state.overdue || it.state.dueSoon)
            }
            12 -> ReminderDetailItem(value as ReminderDetail)
            13 -> TripDetailItem(value as TripDetail)
            14 -> BillDetailItem(value as BillDetail)
            15 -> FillDetailItem(value as FillDetail)
            16 -> if (value as Boolean) listOf(InfoCard()) else emptyList()
            17 -> (value as Vehicle).created == DemoData.DEMO_CREATED
            18 -> (value as String).lowercase(Locale.getDefault())
            19 -> NoteDetailItem(value as NoteDetail)
            20 -> {
                val (first, second) = value as Pair<Long, Long>
                // Strict comparison: (3, 5) gives true, while (5, 5) and (7, 5) give false.
                first < second
            }
            21 -> {
                val error = value as Throwable
                // Reports the error as non-fatal and returns Unit, so the error is not rethrown
                // from here.
                ErrorReporter.report(NonFatalException("TripLocalDao.items doOnError", error), "TripLocalDao.items doOnError")
                Unit
            }
            22 -> {
                // pairs every error with a retry counter and decides per pair in case 23
                val throwableFlowable = value as Q4.h_2<*>
                if (1L + 3 > 2147483647L) {
                    throw IllegalArgumentException("Integer overflow")
                }
                val attempts = c5.m0_2()
                val zipper = Y4.a_2.a(q5.c_2.a)
                val sources = arrayOf<A6.a_2<*>>(throwableFlowable, attempts)
                val bufferSize = Q4.h_2.a
                Y4.d.c(bufferSize, "bufferSize")
                val zipped: Q4.h_2<*> = c5.d(sources, null, zipper, bufferSize)
                zipped.x(FunctionAdapter(SwitchFunction(23), 1), bufferSize, bufferSize)
            }
            23 -> {
                // retryCount comes from the counter paired in case 22 and doubles as the delay in
                // seconds.
                val (error, retryCount) = value as Pair<Throwable, Int>
                if (error is IllegalStateException) {
                    val message = error.message
                    // Only an IllegalStateException whose message mentions CursorWindow is
                    // retried, and only while retryCount is below 4: a count of 2 gives a 2-second
                    // delay, while a count of 4 or more falls through to failure.
                    if (message != null && message.contains("CursorWindow") && retryCount < 4) {
                        ErrorReporter.report(NonFatalException(error), "Cursor error, retrying. Delay: $retryCount")
                        val delay = retryCount.toLong()
                        val unit = TimeUnit.SECONDS
                        val scheduler = r5.a_2.b
                        Y4.d.b(unit, "unit is null")
                        Y4.d.b(scheduler, "scheduler is null")
                        // Math.max keeps the delay at zero or above, even for a negative count.
                        return c5.R0_2(Math.max(0L, delay), unit, scheduler)
                    }
                }
                // Any other error, or a cursor error past the retry limit, is reported and wrapped
                // in a new IllegalStateException that keeps the original as its cause.
                ErrorReporter.report(NonFatalException(error), "Cursor error, retry failed. Delay: $retryCount")
                val failure = IllegalStateException("TripRoom items error, retry failed", error)
                c5.f(P2.k_2(failure, 2), 1)
            }
            // Sorts without removing duplicates, unlike case 3.
            24 -> (value as Collection<Tag>).sortedWith(TagOrderComparator())
            // Returns the largest mileageEnd among the trips, or 0.0 for an empty list; trips
            // ending at 120.0 and 340.5 give 340.5.
            25 -> (value as List<Trip>).maxByOrNull { it.mileageEnd }?.mileageEnd ?: 0.0
            26 -> {
                // Only the cast matters: any Tag yields true, and any other value throws.
                value as Tag
                true
            }
            27 -> (value as Collection<Tag>).sortedWith(TagSelectionComparator())
            28 -> {
                val group = value as ViewGroup
                val view = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558435, group, false)
                // The required children are checked in a fixed order, and missingId always holds
                // the id being checked, so the exception names the first absent view.
                var missingId = 2131361898
                val firstButton = ViewBindings.findChildViewById<Button>(view, 2131361898)
                if (firstButton != null) {
                    missingId = 2131361899
                    val secondButton = ViewBindings.findChildViewById<Button>(view, 2131361899)
                    if (secondButton != null) {
                        // The root is cast only once both buttons exist; a root that is not a
                        // LinearLayout throws ClassCastException.
                        val root = view as LinearLayout
                        missingId = 2131363221
                        // The text, image and constraint layout views are checked only for
                        // presence; the binding keeps just the root and the two buttons.
                        if (ViewBindings.findChildViewById<TextView>(view, 2131363221) != null) {
                            missingId = 2131363253
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131363253) != null) {
                                missingId = 2131363702
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363702) != null) {
                                    // The last binding argument is 0 here and 1 in the action card
                                    // branch.
                                    return PromptCardViewHolder(LinearButtonsBinding(root, firstButton, secondButton, 0))
                                }
                            }
                        }
                    }
                }
                // Reached when any required child is absent; getResourceName turns missingId into
                // its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val group = value as ViewGroup
                val view = androidx.datastore.preferences.protobuf.a_2.g(group, 2131558713, group, false)
                // Unlike case 28, the root is cast before any child check, so a root that is not a
                // LinearLayout fails first, with ClassCastException.
                val root = view as LinearLayout
                var missingId = 2131363080
                val firstButton = ViewBindings.findChildViewById<Button>(view, 2131363080)
                if (firstButton != null) {
                    missingId = 2131363081
                    val secondButton = ViewBindings.findChildViewById<Button>(view, 2131363081)
                    if (secondButton != null) {
                        missingId = 2131363253
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131363253) != null) {
                            missingId = 2131363256
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363256) != null) {
                                missingId = 2131363702
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363702) != null) {
                                    return ActionCardViewHolder(LinearButtonsBinding(root, firstButton, secondButton, 1))
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
