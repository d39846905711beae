/*
 * Builds the row list for a vehicle summary screen and sends archive and delete requests to the
 * screen. statsStream combines three streams: the attachments loaded for each new vehicle id, the
 * list from the ServiceWrapper bills relay, and a flag taken from observing the current vehicle.
 * StatsCombiner turns their latest values into adapter rows. It walks one of two fixed templates
 * in the companion object and expands each entry into zero or more rows. Attachment actions are
 * delegated to the injected AttachmentActions.
 */
package app.ui.vehicle

import app.R
import app.binding.ImageTripleBinding
import app.binding.ServiceSeparatorViewBinding
import app.callbacks2.AddAttachmentHeaderItem
import app.callbacks2.AttachmentActions
import app.callbacks2.VehicleDetailsAttachmentHeaderBindingWrapper
import app.lifecycle.LifecycleObserverBase
import app.recycler.ListItem
import app.stats.ServiceMarker
import app.stats.ServiceWrapper
import app.stats.StatCardFactories
import app.stats.VehiclePresenter
import app.ui.IdentifiedItem
import app.ui.TransparentItem
import app.vehicle.list.SimpleStatItem
import app.vehicle.stats.VehicleStatsSnapshot
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Kotlin delegation sends every AttachmentActions member to attachmentItemPresenter unless this
 * class overrides it. The constructor casts vehicleDetHolder to ServiceWrapper, so any other
 * ServiceMarker throws ClassCastException during construction.
 */
class VehicleSummaryPresenter @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    /** handles the attachment actions this presenter delegates to */
    attachmentItemPresenter: AttachmentActions,
    vehicleDetHolder: ServiceMarker,
) : LifecycleObserverBase(), AttachmentActions by attachmentItemPresenter {
    /** holder of the currently selected vehicle */
    val vehicleHolder: VehiclePresenter = currentVehicleHolder
    /** Adapter rows built from the attachments, the vehicle details and the statistics visibility flag. */
    val statsStream: Flowable<List<Any>> = Flowable.combineLatest(
        vehicleHolder.vehicleIdStream.switchMap { loadAttachments().toFlowable(BackpressureStrategy.LATEST) },
        (vehicleDetHolder as ServiceWrapper).billsRelay,
        currentVehicleHolder.vehicleIdStream.switchMap { currentVehicleHolder.observeVehicle(it.id) },
        StatsCombiner()
    )

    /**
     * A PublishSubject delivers only to observers that are already subscribed, so a vehicle sent
     * before the screen subscribes is lost.
     */
    val actionSubject: PublishSubject<Any> = PublishSubject.create()

    /**
     * Works like actionSubject, but tryDelete feeds it instead of tryArchive.
     */
    val resultSubject: PublishSubject<Any> = PublishSubject.create()

    /** Hands the current vehicle to [actionSubject]; the screen then asks about archiving it. */
    fun tryArchive() {
        // firstElement forwards only the first item the id stream emits and then ends. If the
        // stream never emits, nothing is pushed.
        vehicleHolder.vehicleIdStream.firstElement().subscribe { actionSubject.onNext(it) }
    }

    /** Hands the current vehicle to [resultSubject]; the screen then asks about deleting it. */
    fun tryDelete() {
        // Takes one vehicle per call, the same way as tryArchive.
        vehicleHolder.vehicleIdStream.firstElement().subscribe { resultSubject.onNext(it) }
    }

    /** creates the add-attachment header view */
    object AttachmentItemBinder : (ViewGroup) -> VehicleDetailsAttachmentHeaderBindingWrapper {
        /**
         * Builds the header view that AddAttachmentHeaderItem receives in StatsCombiner's
         * "Attachments" branch.
         */
        override fun invoke(p1: ViewGroup): VehicleDetailsAttachmentHeaderBindingWrapper {
            // Inflating with attachToRoot false returns a detached view that still gets the
            // parent's layout params. The cast fails if the layout root is not a ConstraintLayout.
            val view = LayoutInflater.from(p1.context).inflate(R.layout.vehicle_details_attachment_header, p1, false) as ConstraintLayout
            // Each !! throws if one of the three image ids is missing from the inflated layout.
            return VehicleDetailsAttachmentHeaderBindingWrapper(ImageTripleBinding(view, view.findViewById<ImageView>(R.id.attachment_header_first)!!,
                    view.findViewById<ImageView>(R.id.attachment_header_second)!!, view.findViewById<ImageView>(R.id.attachment_header_third)!!, 0))
        }
    }

    /**
     * Used as the view factory of the "attTopSep" IdentifiedItem, so every "Sep" entry inflates
     * through it.
     */
    object SeparatorViewFactory : (Any?) -> Any? {
        /**
         * The argument must be a ViewGroup, because the cast on the next line throws on anything
         * else, including null.
         */
        override fun invoke(p1: Any?): LinearLayout {
            val parent = p1 as ViewGroup
            // The separator is inflated unattached, and only its root view is returned.
            return ServiceSeparatorViewBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        }

    }

    /**
     * Nothing happens on resume; the streams do their work only while they are subscribed.
     */
    override fun onResume() {}

    /**
     * The three inputs arrive in the order of the combineLatest sources: attachments, the bills
     * relay list, then the vehicle observation.
     */
    internal class StatsCombiner : Function3<Any, Any, Any, List<Any>> {
        /**
         * combineLatest calls this only after each source has emitted at least once, and again on
         * every later emission, so the whole row list is rebuilt each time.
         */
        override fun apply(t1: Any, t2: Any, t3: Any): List<Any> {
            // Rows come from compactRows when the third value is true and from fullRows otherwise,
            // so its value must be a Boolean.
            val hideStatistics = t3 as Boolean
            return ArrayList<Any>().also { result ->
                val rowsList = if (hideStatistics) compactRows else fullRows
                // Only the first element of this list is read, and it must be a
                // VehicleStatsSnapshot or null.
                val snapshots = t2 as List<*>
                // The cast is unchecked at runtime, so element types are only checked when
                // elements are used.
                @Suppress("UNCHECKED_CAST")
                val attachmentItems = t1 as List<Any>
                // If the list is empty, summary is null and the early return leaves an empty row
                // list.
                val summary = snapshots.firstOrNull() as VehicleStatsSnapshot?
                summary ?: return@also
                // Each template entry maps to a list of rows. Stat cards give one row or none.
                // Spacers pass through unchanged. "Sep" gives one separator row. "Attachments"
                // gives the attachments followed by spacers and the add header. Strings or types
                // that match no branch give nothing. For example, with two attachments,
                // "Attachments" expands to a1, a2, spacer, spacer, header, which is five rows.
                // With no attachments it gives only spacer and header.
                val statRows = rowsList.map { item ->
                    when (item) {
                        // the first stat of the snapshot matching this card, shown only when it has a value
                        is StatCardFactories -> (summary.statList.firstOrNull { element -> (element as SimpleStatItem).displaySettingsElemDef.name == item.name } as SimpleStatItem?)
                            ?.takeIf { it.value.isNotEmpty() }
                            ?.let { listOf(VehicleItem(it)) }
                            ?: emptyList()
                        is TransparentItem -> listOf(item)
                        "Attachments" -> (if (attachmentItems.isEmpty()) emptyList() else attachmentItems + TransparentItem(10, 6, false)) + listOf<ListItem>(
                            TransparentItem(10, 6, false),
                            AddAttachmentHeaderItem(AttachmentItemBinder)
                        )
                        "Sep" -> listOf(IdentifiedItem("attTopSep", R.layout.service_separator_view, SeparatorViewFactory))
                        else -> emptyList()
                    }
                }
                // Flattening keeps template order, so rows appear exactly in the order of fullRows
                // or compactRows.
                result.addAll(statRows.flatten())
            }
        }
    }

    /**
     * Both templates are shared and read-only, and the combiner only reads them.
     */
    companion object {
        /**
         * The list order is the display order. A stat card is dropped when no stat in the snapshot
         * has a matching name or its value is empty, but the spacers and "Sep" entries around it
         * still appear. The strings must match the combiner's branches exactly, or they produce no
         * rows.
         */
        val fullRows = listOf(
            TransparentItem(20, 6, false),
            StatCardFactories.NAME,
            StatCardFactories.MANUFACTURER,
            StatCardFactories.MODEL,
            StatCardFactories.DISPLACEMENT,
            StatCardFactories.YEAR,
            StatCardFactories.MILEAGE,
            StatCardFactories.LICENSE_PLATE,
            StatCardFactories.VIN,
            StatCardFactories.NOTE,
            TransparentItem(10, 6, false),
            "Sep",
            "Attachments",
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.FUEL_CONSUMPTION,
            StatCardFactories.FUEL_CONSUMPTION_HIGHWAY,
            StatCardFactories.FUEL_CONSUMPTION_CITY,
            StatCardFactories.FUEL_CONSUMPTION_MIN,
            StatCardFactories.FUEL_CONSUMPTION_MAX,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.FUEL_ECONOMY,
            StatCardFactories.FUEL_ECONOMY_HIGHWAY,
            StatCardFactories.FUEL_ECONOMY_CITY,
            StatCardFactories.FUEL_ECONOMY_MIN,
            StatCardFactories.FUEL_ECONOMY_MAX,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.FINANCES,
            StatCardFactories.FINANCES_THIS_YEAR,
            StatCardFactories.FINANCES_THIS_MONTH,
            StatCardFactories.FINANCES_THIS_WEEK,
            StatCardFactories.FINANCES_PER_MONTH,
            StatCardFactories.FINANCES_PER_WEEK,
            StatCardFactories.FINANCES_PER_DAY,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.REIM,
            StatCardFactories.REIM_THIS_YEAR,
            StatCardFactories.REIM_THIS_MONTH,
            StatCardFactories.REIM_THIS_WEEK,
            StatCardFactories.REIM_PER_MONTH,
            StatCardFactories.REIM_PER_WEEK,
            StatCardFactories.REIM_PER_DAY,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.REVENUE,
            StatCardFactories.REVENUE_THIS_YEAR,
            StatCardFactories.REVENUE_THIS_MONTH,
            StatCardFactories.REVENUE_THIS_WEEK,
            StatCardFactories.REVENUE_PER_MONTH,
            StatCardFactories.REVENUE_PER_WEEK,
            StatCardFactories.REVENUE_PER_DAY,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.TOTAL_COST,
            StatCardFactories.TOTAL_COST_THIS_YEAR,
            StatCardFactories.TOTAL_COST_THIS_MONTH,
            StatCardFactories.TOTAL_COST_THIS_WEEK,
            StatCardFactories.TOTAL_COST_PER_MONTH,
            StatCardFactories.TOTAL_COST_PER_WEEK,
            StatCardFactories.TOTAL_COST_PER_DAY,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.FILL_COST,
            StatCardFactories.FILL_COST_THIS_YEAR,
            StatCardFactories.FILL_COST_THIS_MONTH,
            StatCardFactories.FILL_COST_THIS_WEEK,
            StatCardFactories.FILL_COST_PER_MONTH,
            StatCardFactories.FILL_COST_PER_WEEK,
            StatCardFactories.FILL_COST_PER_DAY,
            StatCardFactories.FILL_COST_PER_DISTANCE,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.BILL_COST,
            StatCardFactories.BILL_COST_THIS_YEAR,
            StatCardFactories.BILL_COST_THIS_MONTH,
            StatCardFactories.BILL_COST_THIS_WEEK,
            StatCardFactories.BILL_COST_PER_MONTH,
            StatCardFactories.BILL_COST_PER_WEEK,
            StatCardFactories.BILL_COST_PER_DAY,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.PLANNED_REVENUE,
            StatCardFactories.PLANNED_REVENUE_THIS_YEAR,
            StatCardFactories.PLANNED_REVENUE_THIS_MONTH,
            StatCardFactories.PLANNED_REVENUE_THIS_WEEK,
            TransparentItem(10, 6, false),
            "Sep",
            TransparentItem(10, 6, false),
            StatCardFactories.PLANNED_COST,
            StatCardFactories.PLANNED_COST_THIS_YEAR,
            StatCardFactories.PLANNED_COST_THIS_MONTH,
            StatCardFactories.PLANNED_COST_THIS_WEEK)
        /**
         * Has 14 entries: a spacer, the nine detail cards from NAME to NOTE, a spacer, a
         * separator, the attachments block and a final spacer. It is fullRows cut off after the
         * attachments, with no statistic groups.
         */
        val compactRows = listOf(TransparentItem(20, 6, false),
            StatCardFactories.NAME,
            StatCardFactories.MANUFACTURER,
            StatCardFactories.MODEL,
            StatCardFactories.DISPLACEMENT,
            StatCardFactories.YEAR,
            StatCardFactories.MILEAGE,
            StatCardFactories.LICENSE_PLATE,
            StatCardFactories.VIN,
            StatCardFactories.NOTE,
            TransparentItem(10, 6, false),
            "Sep",
            "Attachments",
            TransparentItem(10, 6, false),
        )
    }
}
