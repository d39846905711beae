/*
 * Acts as a family of one-argument functions, chosen by the kind given at construction. The
 * branches cover predicates on bills, field getters for fills, filters and vehicles, list sorting
 * and filtering, error callbacks that return Unit, and factories that inflate a row or section
 * layout and wrap it in a view holder. Each instance always runs the same branch. The untyped
 * argument is cast to whatever that branch expects, so a wrong argument type fails with
 * ClassCastException. Instances of kinds 12 and 13 are reused inside kind 19 as sort keys for
 * fills.
 */
package app.bill3

import state.MapHolder
import Q4.h_2
import H5.l_2
import app.ui.MultiViewHolder
import app.task2.FiveViewBinding
import app.binding.ButtonPanelBinding
import app.binding.LinearTextBinding
import app.binding.SummaryPanelBinding
import app.ui.dashboard.TripSummaryHolder
import app.billdetail.ItemRowHolder
import app.billdetail.CategoryRowHolder
import app.billdetail.BillDetailRowHolder
import app.billdetail.BillTotalsHolder
import app.trip2.TripDet
import app.changelog.SelectorComparator
import utils.ListUtils
import utils.MapUtils2
import app.user.identity.ErrorHandler
import automode.resetAutoMode
import recurrence.Recurrence
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.VehicleItem
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

/**
 * kind selects the branch of invoke: values 0 through 28 have their own branches, and every other
 * value, negative ones included, falls through to the vehicle list mapping.
 */
class ItemMapper(private val kind: Int) : l_2 {

    /**
     * Returns Any? because the branches yield booleans, view holders, maps, string resource ids,
     * lists and Unit; a caller has to know which type its kind produces and cast the result
     * itself.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // True only when the bill recurs and also carries a non-empty recId, so a recurring bill
        // with an empty recId yields false.
        0 -> (p1 as Bill).recurrence != Recurrence.NONE && p1.recId.isNotEmpty()
        1 -> {
            // Inflating with attachToRoot false lets the parent supply layout parameters without
            // adding the row to it, leaving attachment to the code that uses the returned holder.
            val parent = p1 as ViewGroup
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_map_preview_control_panel, parent, false)
            val rootView = view
            val id = R.id.letUsSee
            // Each lookup throws NullPointerException naming the missing resource, so a layout
            // edit that drops a required view fails here when the holder is created rather than
            // later when it is bound.
            val directions = ViewBindings.findChildViewById<Button>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(
                            id
                        )
                    }")
            val id2 = R.id.map_picture
            // The image and hint views are looked up only to confirm they exist; the binding
            // receives just the root and the button.
            ViewBindings.findChildViewById<ImageView>(rootView, id2)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(
                            id2
                        )
                    }")
            val id3 = R.id.picturehint
            ViewBindings.findChildViewById<TextView>(rootView, id3)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(
                            id3
                        )
                    }")
            // Throws ClassCastException if the root of the inflated layout is not a
            // ConstraintLayout.
            val root = rootView as ConstraintLayout
            val binding = ButtonPanelBinding(root, directions, 6)
            TripSummaryHolder(binding)
        }
        // A holder whose map is null yields MapUtils2.emptyMap(), so this branch never returns
        // null.
        2 -> (p1 as MapHolder).map as Map<*, *>? ?: MapUtils2.emptyMap()
        3 -> {
            val parent2 = p1 as ViewGroup
            val view2 = LayoutInflater.from(parent2.context)
                .inflate(R.layout.row_bill_summary, parent2, false)
            val rootView2 = view2
            val id4 = R.id.bill_currency
            val currency = ViewBindings.findChildViewById<TextView>(rootView2, id4)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view2.resources.getResourceName(
                            id4
                        )
                    }")
            val id5 = R.id.bill_label
            // Despite their names, nonce holds the bill_label view and realHint2 holds bill_value;
            // the binding receives them in currency, label, value order.
            val nonce = ViewBindings.findChildViewById<TextView>(rootView2, id5)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view2.resources.getResourceName(
                            id5
                        )
                    }")
            val id6 = R.id.bill_value
            val realHint2 = ViewBindings.findChildViewById<TextView>(rootView2, id6)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view2.resources.getResourceName(
                            id6
                        )
                    }")
            val id7 = R.id.category_icon
            // category_icon is required to exist but is not handed to the binding.
            ViewBindings.findChildViewById<ImageView>(rootView2, id7)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view2.resources.getResourceName(
                            id7
                        )
                    }")
            val root2 = rootView2 as ConstraintLayout
            val binding2 = SummaryPanelBinding(root2, currency, nonce, realHint2, 0)
            ItemRowHolder(binding2)
        }
        4 -> {
            val parent3 = p1 as ViewGroup
            val view3 = LayoutInflater.from(parent3.context)
                .inflate(R.layout.row_category_summary, parent3, false)
            val rootView3 = view3
            val id8 = R.id.category_icon
            // In this row the icon is checked for presence only; the name, amount and value text
            // views go to the binding in that order.
            ViewBindings.findChildViewById<ImageView>(rootView3, id8)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view3.resources.getResourceName(
                            id8
                        )
                    }")
            val id9 = R.id.category_name
            val label = ViewBindings.findChildViewById<TextView>(rootView3, id9)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view3.resources.getResourceName(
                            id9
                        )
                    }")
            val id10 = R.id.category_amount
            val balance = ViewBindings.findChildViewById<TextView>(rootView3, id10)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view3.resources.getResourceName(
                            id10
                        )
                    }")
            val id23 = R.id.category_value
            val categoryValue = ViewBindings.findChildViewById<TextView>(rootView3, id23)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view3.resources.getResourceName(
                            id23
                        )
                    }")
            val root3 = rootView3 as ConstraintLayout
            val binding3 = SummaryPanelBinding(root3, label, balance, categoryValue, 1)
            CategoryRowHolder(binding3)
        }
        5 -> {
            val parent4 = p1 as ViewGroup
            val view4 = LayoutInflater.from(parent4.context)
                .inflate(R.layout.row_bill_detail, parent4, false)
            val rootView4 = view4
            // The root is cast before any lookup in this branch, so a wrong root type surfaces as
            // ClassCastException before any missing-view error could.
            val root5 = rootView4 as ConstraintLayout
            val id11 = R.id.position_number
            // position_number and name must exist, but only quantity, amount, unit_amount and
            // total_amount are passed on to FiveViewBinding.
            ViewBindings.findChildViewById<ImageView>(rootView4, id11)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id11
                        )
                    }")
            val id12 = R.id.name
            ViewBindings.findChildViewById<TextView>(rootView4, id12)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id12
                        )
                    }")
            val id13 = R.id.quantity
            val quantity = ViewBindings.findChildViewById<TextView>(rootView4, id13)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id13
                        )
                    }")
            val id14 = R.id.amount
            val amount = ViewBindings.findChildViewById<TextView>(rootView4, id14)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id14
                        )
                    }")
            val id15 = R.id.unit_amount
            val unitAmount = ViewBindings.findChildViewById<TextView>(rootView4, id15)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id15
                        )
                    }")
            val id16 = R.id.total_amount
            val totalAmount = ViewBindings.findChildViewById<TextView>(rootView4, id16)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view4.resources.getResourceName(
                            id16
                        )
                    }")
            val binding4 = FiveViewBinding(root5, quantity, amount, unitAmount, totalAmount, 10)
            BillDetailRowHolder(binding4)
        }
        6 -> {
            val parent5 = p1 as ViewGroup
            val view6 = LayoutInflater.from(parent5.context)
                .inflate(R.layout.row_bill_total, parent5, false)
            val rootView5 = view6
            val id17 = R.id.icon
            // The icon is validated but not bound; label, value and value_secondary go to
            // SummaryPanelBinding in that order.
            ViewBindings.findChildViewById<ImageView>(rootView5, id17)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view6.resources.getResourceName(
                            id17
                        )
                    }")
            val id18 = R.id.label
            val label2 = ViewBindings.findChildViewById<TextView>(rootView5, id18)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view6.resources.getResourceName(
                            id18
                        )
                    }")
            val id19 = R.id.value
            val realHint3 = ViewBindings.findChildViewById<TextView>(rootView5, id19)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view6.resources.getResourceName(
                            id19
                        )
                    }")
            val id22 = R.id.value_secondary
            val secondaryValue = ViewBindings.findChildViewById<TextView>(rootView5, id22)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view6.resources.getResourceName(
                            id22
                        )
                    }")
            val root6 = rootView5 as ConstraintLayout
            val binding5 = SummaryPanelBinding(root6, label2, realHint3, secondaryValue, 2)
            BillTotalsHolder(binding5)
        }
        7 -> {
            // Chooses between two string resource ids depending on whether the wrapped bill is
            // revenue; it returns the id itself, not the resolved text.
            val billDetail = p1 as BillDetail
            if (billDetail.bill.revenue) {
                R.string.rename
            } else {
                R.string.hour
            }
        }
        8 -> {
            // Returns the argument unchanged after the cast, so an argument of another type fails
            // here with ClassCastException.
            val mountPoint = p1 as h_2
            mountPoint
        }
        9 -> {
            val parent6 = p1 as ViewGroup
            val view7 = LayoutInflater.from(parent6.context)
                .inflate(R.layout.section_bill_recurrence, parent6, false)
            val rootView6 = view7
            val id20 = R.id.recurrence_infer_revenue
            // The recurrence sections expect a LinearLayout root, unlike the ConstraintLayout rows
            // above, and each binds a single text view.
            val recurrenceInferRevenue = ViewBindings.findChildViewById<TextView>(rootView6, id20)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view7.resources.getResourceName(
                            id20
                        )
                    }")
            MultiViewHolder(LinearTextBinding(rootView6 as LinearLayout, recurrenceInferRevenue, 0))
        }
        10 -> {
            val parent7 = p1 as ViewGroup
            val view8 = LayoutInflater.from(parent7.context)
                .inflate(R.layout.section_bill_recurrence_warning, parent7, false)
            val rootView7 = view8
            val id21 = R.id.upcoming_occurrences_warning
            val warning = ViewBindings.findChildViewById<TextView>(rootView7, id21)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view8.resources.getResourceName(
                            id21
                        )
                    }")
            MultiViewHolder(LinearTextBinding(rootView7 as LinearLayout, warning, 1), 0.toByte())
        }
        // A null argument throws NullPointerException from the !! operator; otherwise the branch
        // returns the negation, the same as kind 21.
        11 -> (p1 as Boolean?)!!.not()
        // Kinds 12 and 13 are the key selectors that kind 19 puts into its comparator.
        12 -> (p1 as Fill).date
        13 -> (p1 as Fill).mileage
        // Kinds 14, 15 and 16 all return the filter's statPeriod, so any of the three kinds gives
        // the same result for the same filter.
        14 -> (p1 as TripFilter).statPeriod
        15 -> (p1 as TripFilter).statPeriod
        16 -> (p1 as TripFilter).statPeriod
        // Kinds 17 and 18 are complementary, so for any bill exactly one of them returns true.
        17 -> (p1 as Bill).revenue
        18 -> (p1 as Bill).revenue.not()
        19 -> {
            // New selector instances are built on every call, and their order in the array sets
            // which key takes precedence: swapping them would make mileage the primary key.
            val trips2 = p1 as List<Fill>
            // Sort fills by date, then by mileage
            ListUtils.sortWith(SelectorComparator(arrayOf<l_2>(ItemMapper(12), ItemMapper(13)), 0), trips2)
        }
        20 -> {
            val trips = p1 as List<TripDet>
            // Keeps trips whose reimbursement plus constant addition is above zero, counting a
            // null value as 0.0. For example, 12.5 with null sums to 12.5 and the trip is kept,
            // null with null gives 0.0 and it is dropped, and -5 with 5 sums to 0.0 and it is
            // dropped too.
            trips.filter {
                ((if (it.reimbursementFormatted != null) {
                    it.reimbursementFormatted!!.toDouble()
                } else {
                    0.0
                }) +
                        (if (it.constantAdditionFormatted != null) {
                            it.constantAdditionFormatted!!.toDouble()
                        } else {
                            0.0
                        })) > 0.0
            }
        }
        21 -> {
            val it2 = p1 as Boolean?
            it2!!.not()
        }
        22 -> {
            // The throwable is cast but not read. Kinds 22, 24, 25 and 27 all call resetAutoMode
            // and return Unit whatever the error was.
            val it3 = p1 as Throwable?
            resetAutoMode()
            Unit
        }
        23 -> {
            // This error branch only constructs an ErrorHandler and returns Unit; unlike the
            // neighbouring error kinds, it does not call resetAutoMode.
            val it4 = p1 as Throwable?
            ErrorHandler()
            Unit
        }
        24 -> {
            val it5 = p1 as Throwable?
            resetAutoMode()
            Unit
        }
        25 -> {
            val it6 = p1 as Throwable?
            resetAutoMode()
            Unit
        }
        26 -> (p1 as Permission).isWrite
        27 -> {
            val error = p1 as Throwable?
            resetAutoMode()
            Unit
        }
        28 -> (p1 as Vehicle).id
        else -> {
            // Reached by every kind not matched above. Each vehicle becomes one VehicleItem, in
            // the same order, and an empty list yields an empty list.
            val vehicles = p1 as List<Vehicle>
            val mapped = vehicles.map { VehicleItem(it) }
            mapped
        }
    }

}
