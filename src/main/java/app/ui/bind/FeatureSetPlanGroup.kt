/*
 * Packs several unrelated helpers into one type whose integer kind and two untyped slots, first
 * and second, decide which interface methods are meaningful. The roles are view-binding roots for
 * inflated layouts, RxJava Single and Maybe observers that forward to a downstream, and combiners
 * that build overview rows, reminder details and planned bill lists. Other kinds serve as Glide
 * fetch callbacks, Realtime Database event filtering, a level filter for logging and billing
 * client result handlers. Most methods cast first and second to the types their role expects, so
 * calling a method on an instance built for another kind fails with a ClassCastException. The
 * slots are val and filled only through the constructors, one of which takes them in swapped
 * order, so argument order must match what the consuming methods cast.
 */
package app.ui.bind

import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.R
import app.bill.edit.BillEditPresenter
import app.bill.edit.BillItemGroup
import app.bill.edit.BillItemRow
import app.bill.edit.ImeActionHost
import app.bill.planned.BillListItemComparator
import app.bill.planned.PlannedBillsMapper
import app.billing.BillingConnection
import purchase.PurchaseWorkScheduler
import app.callbacks.ActionCallback
import app.callbacks2.DispatchingAction
import app.model.BillRecurrence
import app.overview.OverviewPresenter
import app.overview.OverviewRow
import app.reminders.ReminderDetail
import app.reminders.ReminderListMapper
import app.time.DateFormatter
import app.util.UiUtils
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.SourceGenerator
import com.bumptech.glide.load.model.ModelLoader
import com.google.firebase.database.core.Context as DatabaseContext
import com.google.firebase.database.core.EventRegistration
import com.google.firebase.database.core.view.CacheNode
import com.google.firebase.database.core.view.Change
import com.google.firebase.database.core.view.Event
import com.google.firebase.database.core.view.QuerySpec
import com.google.firebase.database.snapshot.Index
import com.google.firebase.database.snapshot.IndexedNode
import com.google.firebase.database.snapshot.NamedNode
import com.google.firebase.database.snapshot.Node
import io.reactivex.MaybeObserver
import io.reactivex.SingleObserver
import app.disposable.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.ObjectHelper
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import logging.LogLevel
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import reactive.maybe.ParentMaybeObserver
import reactive.observers.ParentObserver
import splitinstall.InstallRequestBuilder

// One class serving several roles; kind selects the role of an instance.
class FeatureSetPlanGroup(val kind: Int, val first: Any?, val second: Any?) :
    SingleObserver<Any>, MaybeObserver<Any>, Consumer<Any>, BiFunction<Any, Any, Any>,
    Function3<Any, Any, Any, Any>, DataFetcher.DataCallback<Any>, ViewBinding {

    /**
     * Takes second before first and forwards them swapped to the primary constructor; the Boolean
     * only selects this overload. A call such as bindView's FeatureSetPlanGroup(28, cardView,
     * button, false) therefore ends with the root view in second and the button in first.
     */
    constructor(kind: Int, second: Any?, first: Any?, unused: Boolean) : this(kind, first, second)
    /**
     * Kind 6 keeps the query's index in first and the query itself in second, which is what
     * collectMatchingEvents casts them to.
     */
    constructor(querySpec: QuerySpec) : this(6, querySpec.params.index, querySpec)
    /**
     * Kind 9 copies both builder lists into new ArrayLists, languages in first and module names in
     * second; toString prints them in the other order.
     */
    constructor(builder: InstallRequestBuilder) : this(9, ArrayList(builder.languages), ArrayList(builder.moduleNames))
    /**
     * Kind 7 stores the "EventRaiser" logger in first and the context's event target in second.
     */
    constructor(context: DatabaseContext) : this(7, context.getLogger("EventRaiser"), context.eventTarget)
    /**
     * Kind 10 stores the minimum level in first and leaves second null, so logMessage treats every
     * tag as enabled for levels that pass the minimum.
     */
    constructor(minLevel: LogLevel) : this(10, minLevel, null)

    companion object {
        // Binds an already-inflated card. The four child lookups run in order and id is updated
        // before each, so when one is missing the exception names exactly that view's resource.
        // Only the button is kept, in first; the root must be a CardView or the cast throws
        // ClassCastException.
        fun bindView(view: View): FeatureSetPlanGroup {
            var id = 2131363147
            if (ViewBindings.findChildViewById<Guideline?>(view, id) != null) {
                id = 2131363148
                if (ViewBindings.findChildViewById<ImageView?>(view, id) != null) {
                    id = 2131363149
                    val findChildViewById = ViewBindings.findChildViewById<Button?>(view, id)
                    if (findChildViewById != null) {
                        id = 2131363150
                        if (ViewBindings.findChildViewById<TextView?>(view, id) != null) {
                            return FeatureSetPlanGroup(28, view as CardView, findChildViewById, false)
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; id still holds the ID of the first view
            // that was not found.
            val resourceName: String = view.getResources()!!.getResourceName(id)!!
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // Inflates without a parent and without attaching, so the caller must add getRoot() to its
        // hierarchy. The two outer views are looked up under the root, but the toolbar is looked
        // up inside the included card, and a missing toolbar is reported through the card's
        // resources instead of the shared message below.
        fun inflateToolbarLayout(layoutInflater: LayoutInflater): FeatureSetPlanGroup {
            val inflate: View = layoutInflater.inflate(R.layout.card_with_toolbar_layout, null as ViewGroup?, false)!!
            var id: Int = R.id.bucketTitleView
            if (ViewBindings.findChildViewById<FrameLayout?>(inflate, id) != null) {
                id = R.id.includedCard
                val findChildViewById2: View? = ViewBindings.findChildViewById<View?>(inflate, id)
                if (findChildViewById2 != null) {
                    val id3: Int = R.id.toolbar
                    val findChildViewById3: Toolbar? = ViewBindings.findChildViewById<Toolbar?>(findChildViewById2, id3)
                    if (findChildViewById3 == null) {
                        val resourceName: String = findChildViewById2.getResources()!!.getResourceName(id3)!!
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    // The included card is bound by hand with the toolbar found above and 0 as its
                    // kind, while inflateGuidelineLayout leaves that lookup to
                    // CardToolbarBinding.bind.
                    return FeatureSetPlanGroup(22, inflate as RelativeLayout, CardToolbarBinding(findChildViewById2 as CardView, findChildViewById3, 0), false)
                }
            }
            val resourceName2: String = inflate.getResources()!!.getResourceName(id)!!
            throw NullPointerException("Missing required view with ID: ".plus(resourceName2))
        }

        // Same checks as inflateToolbarLayout for a layout variant, except the included card is
        // handed to CardToolbarBinding.bind, which does its own child lookups.
        fun inflateGuidelineLayout(layoutInflater: LayoutInflater): FeatureSetPlanGroup {
            val inflate: View = layoutInflater.inflate(R.layout.card_with_toolbar_without_guideline_layout, null as ViewGroup?, false)!!
            var id: Int = R.id.bucketTitleView
            if (ViewBindings.findChildViewById<FrameLayout?>(inflate, id) != null) {
                id = R.id.includedCard
                val findChildViewById: View? = ViewBindings.findChildViewById<View?>(inflate, id)
                if (findChildViewById != null) {
                    return FeatureSetPlanGroup(23, inflate as RelativeLayout, CardToolbarBinding.bind(findChildViewById), false)
                }
            }
            val resourceName: String = inflate.getResources()!!.getResourceName(id)!!
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // Binds a layout whose only required child is the RecyclerView; the root must be a
        // RelativeLayout, since getRoot for kind 27 casts second to that type.
        fun inflateRecyclerLayout(layoutInflater: LayoutInflater): FeatureSetPlanGroup {
            val inflate: View = layoutInflater.inflate(R.layout.recyclerview, null as ViewGroup?, false)!!
            val id: Int = R.id.recyclerView
            val findChildViewById: RecyclerView? = ViewBindings.findChildViewById<RecyclerView?>(inflate, R.id.recyclerView)
            if (findChildViewById != null) {
                return FeatureSetPlanGroup(27, inflate as RelativeLayout, findChildViewById, false)
            }
            val resourceName = inflate.getResources()!!.getResourceName(id)!!
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    /**
     * Consumer role: the arriving value is ignored, and each call attaches the done-action
     * listener to the edit text in first, using the activity of the host in second.
     */
    public override fun accept(t: Any) {
        val activity = (second as ImeActionHost).activity
        UiUtils.setDoneActionListener(activity, first as AppCompatEditText)
    }

    /**
     * Wraps the given node and flags in a new CacheNode and returns a kind 8 instance that keeps
     * this instance's CacheNode in first; through the swapped constructor the new node lands in
     * second. This instance is not changed.
     */
    public fun applyPurchaseConfig(
        node: IndexedNode,
        complete: Boolean,
        filtered: Boolean,
    ): FeatureSetPlanGroup {
        val capability = CacheNode(
            node,
            complete,
            filtered
        )
        return FeatureSetPlanGroup(8, capability, first as CacheNode, false)
    }

    /**
     * Appends to result one event per matching change and per registration that responds to
     * eventType. Changes of other types are dropped, the rest are sorted by the index in first
     * using child key and node, and each change in that order yields an event for every responding
     * registration, so two registrations and three changes give six events grouped by child.
     */
    public fun collectMatchingEvents(
        result: ArrayList<Any>,
        eventType: Event.EventType,
        events: ArrayList<Change>,
        filters: List<EventRegistration>,
        eventCache: IndexedNode,
    ) {
        val filteredEvents = ArrayList<Change>()
        for (`object` in events) {
            if (`object`.eventType == eventType) {
                filteredEvents.add(`object`)
            }
        }
        Collections.sort(
            filteredEvents,
            Comparator { lhs: Change, rhs: Change ->
                (first as Index).compare(
                    NamedNode(lhs.childKey, lhs.indexedNode.node),
                    NamedNode(rhs.childKey, rhs.indexedNode.node)
                )
            }
        )
        for (event in filteredEvents) {
            for (next in filters) {
                if (next.respondsTo(eventType)) {
                    val change: Change
                    if (event.eventType != Event.EventType.VALUE && event.eventType != Event.EventType.CHILD_REMOVED) {
                        // value and removal events carry no predecessor
                        val prevName = eventCache.getPredecessorChildName(event.childKey, event.indexedNode.node, first as Index)
                        change = event.changeWithPrevName(prevName)
                    } else {
                        change = event
                    }
                    // second must be the QuerySpec set by the QuerySpec constructor; the
                    // registration builds the event against it.
                    result.add(next.createEvent(change, second as QuerySpec))
                }
            }
        }
    }

    /**
     * Glide callback for a failed fetch. The failure is passed on only if the generator is still
     * working on this exact LoadData; a late callback from an earlier load fails the identity
     * check and is ignored.
     */
    public override fun onLoadFailed(e: Exception) {
        val generator = first as SourceGenerator
        val toStart = second as ModelLoader.LoadData<*>
        val current = generator.loadData
        if (current != null && current === toStart) {
            val fetcher = toStart.fetcher
            generator.cb.onDataFetcherFailed(generator.originalKey, e, fetcher, fetcher.dataSource)
        }
    }

    /**
     * Returns the node from the CacheNode in first only when it is fully initialized; a partial
     * snapshot yields null rather than incomplete data.
     */
    public fun activeSource(): Node? {
        val serverSnap = first as CacheNode
        return if (serverSnap.isFullyInitialized) serverSnap.indexedNode.node else null
    }

    /**
     * Same staleness check as onLoadFailed. Non-null data from a source the disk cache strategy
     * can cache is parked in dataToCache and the callback is asked to reschedule; null data or an
     * uncacheable source goes straight to onDataFetcherReady with the original key.
     */
    public override fun onDataReady(data: Any?) {
        val generator = first as SourceGenerator
        val toStart = second as ModelLoader.LoadData<*>
        val current = generator.loadData
        if (current != null && current === toStart) {
            val diskCacheStrategy = generator.helper.diskCacheStrategy
            if (data != null && diskCacheStrategy.isDataCacheable(toStart.fetcher.dataSource)) {
                generator.dataToCache = data
                generator.cb.reschedule()
            } else {
                val fetcher = toStart.fetcher
                generator.cb.onDataFetcherReady(toStart.sourceKey, data, fetcher, fetcher.dataSource, generator.originalKey)
            }
        }
    }

    /**
     * Kinds 2 and 3 store the disposable in a parent observer through DisposableHelper.replace,
     * which does not dispose the previously held one; kind 2 uses first and kind 3 uses second.
     * All other kinds pass the disposable to the SingleObserver in second.
     */
    public override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            0 -> (second as SingleObserver<Any>).onSubscribe(disposable)
            1 -> (second as SingleObserver<Any>).onSubscribe(disposable)
            2 -> DisposableHelper.replace(first as ParentObserver, disposable)
            3 -> DisposableHelper.replace(second as ParentMaybeObserver, disposable)
            4 -> (second as SingleObserver<Any>).onSubscribe(disposable)
            else -> (second as SingleObserver<Any>).onSubscribe(disposable)
        }
    }

    /**
     * Kind 1 runs the callback of the CallbackSingle in first before passing the item on, and kind
     * 4 maps the item with the function in first; in both, a non-fatal throw becomes onError
     * instead of onSuccess, while fatal errors are rethrown by throwIfFatal. Kind 3 forwards to
     * the MaybeObserver in first; the rest forward unchanged to second.
     */
    public override fun onSuccess(item: Any) {
        when (kind) {
            0 -> (second as SingleObserver<Any>).onSuccess(item)
            1 -> {
                val downstream = second as SingleObserver<Any>
                try {
                    (first as CallbackSingle).callback.accept(item)
                } catch (throwable: Throwable) {
                    Exceptions.throwIfFatal(throwable)
                    downstream.onError(throwable)
                    return
                }
                downstream.onSuccess(item)
            }
            2 -> (second as SingleObserver<Any>).onSuccess(item)
            3 -> (first as MaybeObserver<Any>).onSuccess(item)
            4 -> {
                val mapped = try {
                    val value = (first as Function<Any, Any>).apply(item)
                    // A mapper returning null is turned into a NullPointerException here, which
                    // the catch below routes to onError, so kind 4 never emits null downstream.
                    ObjectHelper.requireNonNull(value, "The mapper function returned a null value.")
                    value
                } catch (throwable: Throwable) {
                    Exceptions.throwIfFatal(throwable)
                    // Calls this instance's onError, which for kind 4 forwards the error to
                    // second.
                    onError(throwable)
                    return
                }
                (second as SingleObserver<Any>).onSuccess(mapped)
            }
            else -> (second as SingleObserver<Any>).onSuccess(item)
        }
    }

    /**
     * Two-argument combiner: second is the overview key, its header comes from the presenter in
     * first, and the two lists go into the row in argument order.
     */
    override fun apply(t1: Any, t2: Any): Any {
        val secondList = t2 as List<*>
        val firstList = t1 as List<*>
        val presenter = first as OverviewPresenter
        val key = second as String
        val header = presenter.headerFor(key)
        return OverviewRow(key, header, firstList, secondList)
    }

    /**
     * Three-argument combiner. Kind 12 adds an item and republishes bill item groups, kind 13
     * turns reminders into display details, and every other kind builds the planned-bill list;
     * each branch casts first and second to its own types.
     */
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val firstValue = first
        val secondValue = second
        when (kind) {
            12 -> {
                val currencyRate = t3 as Double
                val name = t2 as String
                val groups = t1 as List<BillItemGroup>
                // first holds the id of the group that receives the new item; when no header
                // matches, nothing is added but the unchanged list is still pushed to itemGroups
                // below.
                val group = groups.firstOrNull { it.header.id == firstValue as String }
                if (group != null) {
                    val item = BillItem.create(name)
                    item.currencyRate = currencyRate
                    group.items.add(BillItemRow(item))
                }
                (secondValue as BillEditPresenter).itemGroups.onNext(groups)
                return Unit
            }
            13 -> {
                // The arguments are the reminder list, the current mileage and a flag for a
                // single-vehicle view; details show the vehicle only when the flag is false. Every
                // reminder is paired with the one vehicle in first.
                val singleVehicle = t3 as Boolean
                val mileage = (t2 as Number).toDouble()
                val reminders = t1 as List<Reminder>
                val showVehicle = !singleVehicle
                val mapper = secondValue as ReminderListMapper
                val details = ArrayList<ReminderDetail>()
                for (reminder in reminders) {
                    val vehicle = firstValue as Vehicle
                    val context = mapper.context
                    val unit = UiUtils.distanceUnit(context, vehicle)
                    val dateWarning: Boolean
                    val dateColor: Int
                    val mileageText: String
                    val mileageColor: Int
                    val dateText: String
                    val mileageWarning: Boolean
                    // Done reminders get empty texts, the default text color and no warnings; open
                    // ones are judged separately by date and by mileage.
                    if (!reminder.isDone) {
                        if (reminder.isHasDate) {
                            val calendar: Calendar = GregorianCalendar()
                            dateText = DateFormatter.relativeDate(reminder.date, calendar.timeInMillis, context)
                            val now = ZonedDateTime.now()
                            val dueDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(reminder.date), ZoneId.systemDefault())
                            // moment from which the reminder is shown as upcoming
                            val notifyDate = when (reminder.vehicleNotificationPeriodUnit) {
                                "MINUTE" -> dueDate.minusMinutes(reminder.vehicleNotificationPeriod)
                                "SECOND" -> dueDate.minusSeconds(reminder.vehicleNotificationPeriod)
                                "DAY" -> dueDate.minusDays(reminder.vehicleNotificationPeriod)
                                "HOUR" -> dueDate.minusHours(reminder.vehicleNotificationPeriod)
                                "WEEK" -> dueDate.minusWeeks(reminder.vehicleNotificationPeriod)
                                "YEAR" -> dueDate.minusYears(reminder.vehicleNotificationPeriod)
                                "MONTH" -> dueDate.minusMonths(reminder.vehicleNotificationPeriod)
                                else -> dueDate.minusHours(reminder.vehicleNotificationPeriod)
                            }
                            // Three states: past the due moment, inside the notification window
                            // before it (only when the reminder has a notification period), or
                            // neither. For example, due at 18:00 with a period of 2 and unit
                            // "HOUR", the warning starts after 16:00 and the overdue state after
                            // 18:00.
                            if (now.isAfter(dueDate)) {
                                dateColor = 2130969430
                                dateWarning = true
                            } else if (now.isAfter(notifyDate) && reminder.isHasVehicleNotificationPeriod) {
                                dateWarning = true
                                dateColor = 2130969428
                            } else {
                                dateWarning = false
                                dateColor = 2130969427
                            }
                        } else {
                            // Reminders without a date get no date text, no warning and the
                            // default text color.
                            dateText = ""
                            dateWarning = false
                            dateColor = android.R.attr.textColor
                        }
                        if (reminder.isHasMileage) {
                            // One string is used for distance still to go and another for distance
                            // already exceeded, both with no decimals; at exactly equal mileage
                            // the first string is used with 0, while the check below already marks
                            // the reminder as overdue.
                            if (mileage <= reminder.mileage) {
                                mileageText = context.getString(
                                    2131952118,
                                    String.format(Locale.US, "%.0f %s", reminder.mileage - mileage, unit)
                                )
                            } else {
                                mileageText = context.getString(
                                    2131951832,
                                    String.format(Locale.US, "%.0f %s", mileage - reminder.mileage, unit)
                                )
                            }
                            // Worked example: reminder at 15000, current mileage 14200 and
                            // notification mileage 1000 give a difference of 800, below 1000, so
                            // the middle state with a warning applies; at 15000 or more the
                            // overdue state applies.
                            if (reminder.mileage <= mileage) {
                                mileageColor = 2130969430
                                mileageWarning = true
                            } else if (reminder.mileage - mileage < reminder.vehicleNotificationMileage &&
                                reminder.isHasVehicleNotificationMileage
                            ) {
                                mileageColor = 2130969428
                                mileageWarning = true
                            } else {
                                mileageColor = 2130969427
                                mileageWarning = false
                            }
                        } else {
                            mileageColor = android.R.attr.textColor
                            mileageWarning = false
                            mileageText = ""
                        }
                    } else {
                        mileageText = ""
                        dateText = ""
                        mileageColor = android.R.attr.textColor
                        dateWarning = false
                        mileageWarning = false
                        dateColor = android.R.attr.textColor
                    }
                    val detail = ReminderDetail(vehicle, reminder)
                    detail.dueDateText = dateText
                    detail.dueDateColor = dateColor
                    detail.dueDateWarning = dateWarning
                    detail.dueMileageText = mileageText
                    detail.dueMileageColor = mileageColor
                    detail.dueMileageWarning = mileageWarning
                    // Date and time are formatted for display whether or not the reminder is done;
                    // the mileage label combines the reminder's mileage with the vehicle's
                    // distance unit.
                    detail.dateText = DateUtils.formatDateTime(context, reminder.date, 65552)
                    val date = reminder.date
                    detail.timeText = mapper.dateFormatter.formatTime(context, date)
                    detail.mileageText = String.format(Locale.US, "%d %s", reminder.mileage, unit)
                    // results below are unused
                    reminder.mileage.toString()
                    if (reminder.isDone) {
                        context.getString(2131952577)
                    } else {
                        context.getString(2131952576)
                    }
                    // An empty note is shown as "-" so the field is never blank.
                    if (reminder.note.length == 0) {
                        detail.note = "-"
                    } else {
                        detail.note = reminder.note
                    }
                    // results below are unused
                    if (!reminder.isHasDate) {
                        Math.max(10000000 - reminder.mileage, 0L)
                    } else if (!detail.dueDateWarning && !detail.dueMileageWarning) {
                        reminder.date
                    } else {
                        Math.max(2000000000000L - reminder.date, 0L)
                    }
                    // Each reminder yields exactly one detail, in input order; no sorting happens
                    // here.
                    detail.showVehicle = showVehicle
                    details.add(detail)
                }
                return details
            }
            else -> {
                // The arguments are the maximum recurrence ordinal, the stored bills and the
                // single-vehicle flag. Only recurring bills feed the generator, and each series
                // continues after its highest ordinal, so entries already stored are not generated
                // again.
                val singleVehicle = t3 as Boolean
                val bills = t2 as List<Bill>
                val maxOrdinal = (t1 as Number).toLong()
                val mapper = secondValue as PlannedBillsMapper
                // latest bill of every recurrence series
                val latestBills = bills.asSequence()
                    .filter { bill -> bill.recurrence != BillRecurrence.NONE }
                    .groupBy { bill -> bill.recId }
                    .map { (_, group) -> group.sortedWith(compareBy<Bill> { bill -> bill.recOrdinal }).lastOrNull() }
                // For each series, dates up to five years from now are computed from the latest
                // bill's date with a step chosen by the recurrence; the end is taken from the
                // current time for every series.
                val generatedBills = latestBills.map { bill ->
                    val end = ZonedDateTime.now(ZoneId.systemDefault()).plusYears(5L)
                    val endMillis = end.toInstant().toEpochMilli()
                    if (bill != null) {
                        val start = ZonedDateTime.ofInstant(Instant.ofEpochMilli(bill.date), ZoneId.systemDefault())
                        val dates: List<ZonedDateTime> = when (bill.recurrence) {
                            BillRecurrence.NONE -> emptyList()
                            BillRecurrence.DAILY -> PlannedBillsMapper.datesBetween(start, end) { date -> date.plusDays(1L) }
                            BillRecurrence.WEEKLY -> PlannedBillsMapper.datesBetween(start, end) { date -> date.plusWeeks(1L) }
                            BillRecurrence.MONTHLY -> PlannedBillsMapper.datesBetween(start, end) { date -> date.plusMonths(1L) }
                            BillRecurrence.YEARLY -> PlannedBillsMapper.datesBetween(start, end) { date -> date.plusYears(1L) }
                            // Custom series follow the stored recurrence rule from the latest
                            // bill's date; the sequence stops at the first instant past the
                            // five-year end or when the rule has no more instances, so an
                            // unbounded rule still gives a finite list.
                            BillRecurrence.CUSTOM -> {
                                val ruleIterator = RecurrenceRule(bill.recRule)
                                    .iterator(start.toInstant().toEpochMilli(), TimeZone.getDefault())
                                generateSequence {
                                    if (ruleIterator.hasNext()) {
                                        val nextMillis = ruleIterator.nextMillis()
                                        if (nextMillis <= endMillis) {
                                            ZonedDateTime.ofInstant(Instant.ofEpochMilli(nextMillis), ZoneId.systemDefault())
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }.toList()
                            }
                        }
                        // Each generated bill is copied from the previous one, so ordinals count
                        // up by one and the planned flag comes from recPlanned. Example: latest
                        // ordinal 3 and maximum 5 give ids recId_rec_4 and recId_rec_5; once an
                        // ordinal reaches the maximum, the remaining dates are skipped because
                        // previous no longer changes.
                        val nextBills = ArrayList<Bill>()
                        for (date in dates) {
                            val previous = nextBills.lastOrNull() ?: bill
                            val dateMillis = date.toInstant().toEpochMilli()
                            val copy: Bill?
                            if (previous.recOrdinal >= maxOrdinal) {
                                copy = null
                            } else {
                                copy = previous.copy()
                                copy.recOrdinal = copy.recOrdinal + 1
                                copy.id = previous.recId + "_rec_" + copy.recOrdinal
                                copy.date = dateMillis
                                copy.planned = previous.recPlanned
                            }
                            if (copy != null) {
                                nextBills.add(copy)
                            }
                        }
                        nextBills
                    } else {
                        emptyList()
                    }
                }
                // Stored and generated bills are mapped with the same vehicle and flag, differing
                // only in the last argument, then merged and sorted with one comparator so planned
                // entries interleave with stored ones.
                val vehicle = firstValue as Vehicle
                val plannedItems = generatedBills.flatten().toList()
                    .map { bill -> mapper.toListItem(vehicle, bill, !singleVehicle, true) }
                val items = bills.map { bill -> mapper.toListItem(vehicle, bill, !singleVehicle, false) }
                return (items + plannedItems).sortedWith(BillListItemComparator())
            }
        }
    }

    /**
     * Filters first by the minimum level in first, then by tag: without a tag set every tag
     * passes, and with one only levels above DEBUG bypass it. Of the levels handled, only ERROR is
     * written, through Log.e; WARN, INFO and DEBUG pass the checks without output.
     */
    public fun logMessage(
        level: LogLevel,
        tag: String,
        message: String,
    ) {
        if (level.ordinal >= (first as LogLevel).ordinal) {
            val enabledComponents = second as HashSet<String>?
            if (enabledComponents == null || level.ordinal > LogLevel.DEBUG.ordinal ||
                enabledComponents.contains(tag)
            ) {
                when (level) {
                    LogLevel.ERROR -> {
                        Log.e(tag, message)
                    }
                    LogLevel.WARN, LogLevel.INFO, LogLevel.DEBUG -> {
                    }
                    else -> throw RuntimeException("Should not reach here!")
                }
            }
        }
    }

    /**
     * Completion with no value is forwarded to the MaybeObserver in first, matching kind 3 in
     * onSuccess and onError.
     */
    public override fun onComplete() {
        (first as MaybeObserver<Any>).onComplete()
    }

    /**
     * Kind 0 runs the CallbackSingle callback with the error first; if the callback fails
     * non-fatally, downstream gets a CompositeException holding both errors. Kind 3 goes to the
     * MaybeObserver in first; kinds 1, 2 and 4 forward unchanged to second.
     */
    public override fun onError(throwable: Throwable) {
        var error = throwable
        val key = first
        val consumer = second
        when (kind) {
            0 -> {
                try {
                    (key as CallbackSingle).callback.accept(error)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    error = CompositeException(error, inner)
                }
                (consumer as SingleObserver<Any>).onError(error)
            }
            1 -> (consumer as SingleObserver<Any>).onError(error)
            2 -> (consumer as SingleObserver<Any>).onError(error)
            3 -> (key as MaybeObserver<Any>).onError(error)
            4 -> (consumer as SingleObserver<Any>).onError(error)
            else -> {
                // Remaining kinds turn an error into a value: the supplier of the
                // ErrorReturnSingle is applied to the error, or its fixed value is used when no
                // supplier is set. A failing supplier sends both errors downstream, and a null
                // value becomes a NullPointerException caused by the original error, so downstream
                // never receives null as success.
                val source = key as ErrorReturnSingle
                val valueSupplier = source.valueSupplier
                val downstream = consumer as SingleObserver<Any>
                val value: Any? = if (valueSupplier != null) {
                    try {
                        valueSupplier.apply(error)
                    } catch (inner: Throwable) {
                        Exceptions.throwIfFatal(inner)
                        downstream.onError(CompositeException(error, inner))
                        return
                    }
                } else {
                    source.value
                }
                if (value == null) {
                    val npe: Throwable = NullPointerException("Value supplied was null")
                    npe.initCause(error)
                    downstream.onError(npe)
                } else {
                    downstream.onSuccess(value)
                }
            }
        }
    }

    /**
     * The root is always the view in second; the kind only picks the cast. Kinds 22, 23 and 27 are
     * RelativeLayouts, 28 a CardView, and any kind not listed falls back to LinearLayout.
     */
    override fun getRoot(): View {
        val i = kind
        if (i == 22) {
            return second as RelativeLayout
        }
        when (i) {
            23 -> return second as RelativeLayout
            24 -> return second as ConstraintLayout
            25 -> return second as CoordinatorLayout
            26 -> return second as LinearLayout
            27 -> return second as RelativeLayout
            28 -> return second as CardView
            else -> return second as LinearLayout
        }
    }

    /**
     * Only kind 9 has custom text, printing module names from second and then languages from
     * first; every other kind uses Object.toString.
     */
    override fun toString(): String {
        return if (kind == 9) {
            java.lang.String.format(
                "SplitInstallRequest{modulesNames=%s,languages=%s}",
                second as java.util.ArrayList<*>,
                first as java.util.ArrayList<*>
            )
        } else {
            super.toString()
        }
    }

    /**
     * Only an OK response acts; any other code is ignored. Kind 17 marks the scheduler in second
     * as acknowledged before running the action in first; other kinds mark the connection in
     * second as connected and emit on its product details subject before running the callback in
     * first.
     */
    public fun onBillingResult(result: BillingResult) {
        if (kind != 17) {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                val connection = second as BillingConnection
                connection.connected = true
                connection.productDetailsSubject.onNext(Any())
                (first as ActionCallback).invoke()
            }
        } else {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                (second as PurchaseWorkScheduler).purchaseAcknowledged = true
                (first as DispatchingAction).invoke()
            }
        }
    }
}
