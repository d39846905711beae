/*
 * Bundles many small unrelated functions into one Function1 whose behaviour is fixed by mode:
 * modes 0 to 17 reduce fills, fuel entries or trips to chart values, dates, currency codes or
 * name-to-color maps, mode 18 derives a vehicle's distance unit and currency, mode 20 reads a
 * permission flag, and mode 19, modes 21 to 28 and any other value inflate a form row into its
 * view holder. Every branch casts the argument to the type its mode expects, so a mismatched
 * argument throws ClassCastException. Layout branches look up required children in order and throw
 * NullPointerException naming the first one missing.
 */
package app.screen

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import app.ralveria.FillDet
import app.ralveria.FuelEntryDet
import app.trip2.TripDet
import app.ui.VehicleEditPurchaseDateBinding
import app.ui.form.ActionViewHolder
import app.ui.form.AmountFieldHolder
import app.ui.form.DescriptionFieldHolder
import app.ui.form.DistanceUnit
import app.ui.form.ListFieldHolder
import app.ui.form.ManufacturerFieldHolder
import app.ui.form.NoteFieldHolder
import app.ui.form.PlainTextFieldHolder
import app.ui.form.TripNoteEditHolder
import app.ui.form.TripTitleEditHolder
import app.ui.form.TwoTextViewHolder
import app.binding.ConstraintImageSpinnerBinding
import app.binding.EditTextRowBinding
import app.binding.InputFieldBinding
import app.binding.SearchFieldBinding
import app.binding.TwoTextRowBinding
import viewbinding.ButtonGroupBinding
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * mode is read on every call and never validated, so 29, a negative number or any other unmatched
 * value takes the last layout branch; the instance holds no other state.
 */
class FinancesFunction(
    val mode: Int,
    ) : Function1<Any, Any> {
    /**
     * The return type is Any, so each caller must cast the result back to what its mode yields: a
     * Float, a String, a Map, a Pair, a view holder, or the fill date or trip start field as
     * stored.
     */
    override fun invoke(obj: Any): Any {
        when (mode) {
            // Ignores the list's contents and always yields 0; the cast still throws on a non-List
            // argument.
            0 -> {
                obj as List<*>
                return 0.0f
            }
            // Takes one FillDet, not a list, and returns its fill's date as stored.
            1 -> {
                obj as FillDet
                return obj.fillWithCalc.fill.date
            }
            // Maps each name to a color by its position; duplicate names collapse in toMap, where
            // the later position's color wins while the key keeps its first place.
            2 -> {
                val list = obj as List<String>
                // An empty list still yields a single unnamed entry
                val names = if (list.isEmpty()) listOf("") else list
                // Past the end of FinancesChartColors.colors the last color is reused: with 3
                // colors, names a, b, c and d get colors 0, 1, 2 and 2.
                return names.mapIndexed { index, name ->
                    Pair(
                        name,
                        FinancesChartColors.colors.getOrElse(index) { FinancesChartColors.colors.last() }
                    )
                }.toMap()
            }
            // Counts the fills as a Float without inspecting them, so an empty list gives 0.
            3 -> {
                obj as List<FillDet>
                return obj.size.toFloat()
            }
            // Average fuel consumption over entries whose value is finite and non-zero: 6.0, 0.0,
            // NaN and 8.0 leave 6.0 and 8.0 and give 7.0.
            4 -> {
                val fuelEntryDets = obj as List<FuelEntryDet>
                val validEntries = ArrayList<FuelEntryDet>()
                val entryIterator = fuelEntryDets.listIterator()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    val consumption = entry.fuelConsumptionInFuelConsumptionUnit
                    // Zero is dropped along with infinity and NaN, so entries with a zero
                    // consumption neither lower the average nor count toward the divisor.
                    if (!java.lang.Double.isInfinite(consumption) && !java.lang.Double.isNaN(
                            consumption
                        ) && entry.fuelConsumptionInFuelConsumptionUnit != 0.0
                    ) {
                        validEntries.add(entry)
                    }
                }
                var average = 0.0f
                // With no qualifying entry the division is skipped and 0 is returned, covering
                // both an empty list and one where every value was dropped.
                if (!validEntries.isEmpty()) {
                    var sum = 0.0
                    val sumIterator = validEntries.listIterator()
                    while (sumIterator.hasNext()) {
                        sum += sumIterator.next().fuelConsumptionInFuelConsumptionUnit
                    }
                    // Summed and divided in Double; only the final average is narrowed to Float.
                    average = (sum / validEntries.size).toFloat()
                }
                return average
            }
            // Same filter and average as mode 4, applied to fuel economy instead: finite, non-zero
            // values only, and 0 when none remain.
            5 -> {
                val fuelEntryDets = obj as List<FuelEntryDet>
                val entryIterator = fuelEntryDets.listIterator()
                val validEntries = ArrayList<FuelEntryDet>()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    val economy: Double = entry.fuelEconomyInFuelEconomyUnit
                    if (!java.lang.Double.isInfinite(economy) && !java.lang.Double.isNaN(
                            economy
                        ) && entry.fuelEconomyInFuelEconomyUnit != 0.0
                    ) {
                        validEntries.add(entry)
                    }
                }

                var average = 0.0f
                if (!validEntries.isEmpty()) {
                    var sum = 0.0
                    val sumIterator = validEntries.listIterator()
                    while (sumIterator.hasNext()) {
                        sum += sumIterator.next().fuelEconomyInFuelEconomyUnit
                    }
                    average = (sum / validEntries.size).toFloat()
                }
                return average
            }
            // Currency code of the first fill's vehicle; only the first fill is read, so later
            // fills do not affect the result.
            6 -> {
                val fillDets = obj as List<FillDet>
                // firstOrNull lets an empty list fall through to the default instead of throwing.
                val fillDet = fillDets.firstOrNull()
                if (fillDet != null) {
                    val fillWithCalc = fillDet.fillWithCalc
                    if (fillWithCalc != null) {
                        val vehicle = fillWithCalc.vehicle
                        if (vehicle != null) {
                            val currencyIsoSymbol = vehicle.currencyIsoSymbol
                            if (currencyIsoSymbol != null) {
                                return currencyIsoSymbol
                            }
                        }
                    }
                }
                // Reached for an empty list or when any link from fill to currency code is null.
                return "USD"
            }
            // Average price in the vehicle currency. Unlike modes 4 and 5, zero prices are kept,
            // so 0, 2 and 4 average to 2; only infinite and NaN prices are dropped.
            7 -> {
                val fuelEntryDets = obj as List<FuelEntryDet>
                val validEntries = ArrayList<FuelEntryDet>()
                val entryIterator = fuelEntryDets.listIterator()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    val price = entry.priceInVehicleCurrency
                    if (!java.lang.Double.isInfinite(price) && !java.lang.Double.isNaN(price)) {
                        validEntries.add(entry)
                    }
                }
                var average = 0.0f
                // An empty list, or one whose prices are all infinite or NaN, returns 0 without
                // dividing.
                if (!validEntries.isEmpty()) {
                    var sum = 0.0
                    val sumIterator = validEntries.listIterator()
                    while (sumIterator.hasNext()) {
                        sum += sumIterator.next().priceInVehicleCurrency
                    }
                    average = (sum / validEntries.size).toFloat()
                }
                return average
            }
            // Total quantity in the consumption unit, with no filtering, so one NaN or infinite
            // entry carries into the total; an empty list gives 0.
            8 -> {
                val entryIterator = (obj as List<FuelEntryDet>).listIterator()
                var totalQuantity = 0.0
                while (entryIterator.hasNext()) {
                    totalQuantity += entryIterator.next().quantityInFuelConsumptionUnit
                }
                return totalQuantity.toFloat()
            }
            // Same lookup as mode 6: the first fill's vehicle currency, or "USD" when the list is
            // empty or a link is null.
            9 -> {
                val fillDets = obj as List<FillDet>
                val fillDet = fillDets.firstOrNull()
                if (fillDet != null) {
                    val fillWithCalc = fillDet.fillWithCalc
                    if (fillWithCalc != null) {
                        val vehicle = fillWithCalc.vehicle
                        if (vehicle != null) {
                            val currencyIsoSymbol = vehicle.currencyIsoSymbol
                            if (currencyIsoSymbol != null) {
                                return currencyIsoSymbol
                            }
                        }
                    }
                }
                return "USD"
            }
            // Total fuel cost: price in vehicle currency times the stored fuel entry quantity, not
            // the consumption-unit quantity summed in mode 8. With 1.5×40 and 1.6×10 the total is
            // 76, the same sum FinancesDetFill computes as one fill's amount.
            10 -> {
                obj as List<FuelEntryDet>
                var totalCost = 0.0
                for (entry in obj.iterator()) {
                    val entryCost =
                        entry.priceInVehicleCurrency * entry.fuelEntryWithCalc.fuelEntry.quantity
                    totalCost += entryCost
                }
                // Accumulated in Double and narrowed to Float once at the end.
                return totalCost.toFloat()
            }
            // Takes one TripDet, not a list, and returns its start timestamp as stored.
            11 -> {
                obj as TripDet
                return obj.trip.timestampStart
            }
            // Ignores the list and always returns one entry under the empty name holding a fixed
            // integer.
            12 -> {
                obj as List<*>
                return mapOf("" to 2131100840)
            }
            // Modes 13 to 17 each reduce a trip list to a single-entry map under the empty name,
            // the same key mode 2 gives an empty name list. Here the entry is total distance in
            // the user's unit, 0 for no trips.
            13 -> {
                obj as List<TripDet>
                var totalDistance = 0.0
                for (tripDet in obj) {
                    totalDistance += tripDet.distanceInUserUnit
                }
                return mapOf("" to totalDistance.toFloat())
            }
            // Each trip's drive duration passes through h() and is added as a Long, so the total
            // is a whole number before it becomes a Float.
            14 -> {
                obj as List<TripDet>
                var totalDriveDuration: Long = 0
                for (tripDet in obj) {
                    totalDriveDuration += tripDet.driveDuration.h()
                }
                return mapOf("" to totalDriveDuration.toFloat())
            }
            // Same as mode 14 but over each trip's total duration rather than its drive duration.
            15 -> {
                val tripDets = obj as List<TripDet>
                var totalDuration: Long = 0
                for (tripDet in tripDets) {
                    val tripDuration = tripDet.totalDuration.h()
                    totalDuration += tripDuration
                }
                return mapOf("" to totalDuration.toFloat())
            }
            // Highest maximum speed among the trips, or 0 when the list is empty; maxByOrNull
            // keeps the first trip when several tie.
            16 -> {
                obj as List<TripDet>
                val fastestTrip = obj.maxByOrNull { it.maxSpeedInUserUnit }
                return mapOf(
                    "" to (if (fastestTrip != null) fastestTrip.maxSpeedInUserUnit.toFloat() else 0.0f)
                )
            }
            // Trip count under the empty name.
            17 -> {
                obj as List<TripDet>
                return mapOf("" to obj.size.toFloat())
            }
            // Hours take precedence over the metric flag: a vehicle measured in hours gets H
            // whatever isMileageMetric says, otherwise metric gives KM and non-metric MILE. The
            // unit is paired with the vehicle's currency code.
            18 -> {
                obj as Vehicle
                val isMileageMetric: Boolean = obj.isMileageMetric
                val isMileageInHours: Boolean = obj.isMileageInHours
                return Pair(
                    if (isMileageInHours) {
                        DistanceUnit.H
                    } else {
                        if (isMileageMetric) DistanceUnit.KM else DistanceUnit.MILE
                    },
                    obj.currencyIsoSymbol
                )
            }
            // Inflates with attachToRoot false, so the view comes back unattached and parent only
            // supplies layout parameters and context; the caller attaches it.
            19 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558842, parent, false)
                // Only this one child is required here; without it the call throws with the view's
                // resource name rather than handing a null to the binding.
                val icon = ViewBindings.findChildViewById<ImageView>(inflate, 2131363638)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(inflate.resources.getResourceName(2131363638))
                    )
                // The root serves as both layout arguments of the binding.
                val layout = inflate as ConstraintLayout
                return ActionViewHolder(ButtonGroupBinding(layout, icon, layout, 16))
            }
            20 -> {
                // Returns the permission's write flag boxed as Any.
                val permission = obj as Permission
                return permission.isWrite as Any
            }
            // Four children are required, looked up in order. missingId is advanced before each
            // lookup, so when one is absent the exception names exactly that view. The first two
            // are checked only for presence and are not passed to the binding.
            21 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558844, parent, false)
                var missingId = 2131362750
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362750) != null) {
                    missingId = 2131362751
                    if (ViewBindings.findChildViewById<TextView>(inflate, 2131362751) != null) {
                        missingId = 2131362752
                        val title = ViewBindings.findChildViewById<TextView>(inflate, 2131362752)
                        if (title != null) {
                            // The root is cast only after the first three checks pass, so a
                            // missing early child is reported before any root type mismatch.
                            val layout = inflate as ConstraintLayout
                            missingId = 2131362755
                            val value = ViewBindings.findChildViewById<TextView>(inflate, 2131362755)
                            if (value != null) {
                                val rowBinding = TwoTextRowBinding(layout, title, layout, value, 1)
                                return TwoTextViewHolder(VehicleEditPurchaseDateBinding(rowBinding))
                            }
                        }
                    }
                }
                // Reached only through a failed lookup, when missingId still holds that lookup's
                // id.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            // Three children are checked in order; the first is required but unused, and the icon
            // and spinner go into the binding. The root is cast before any check, so a
            // non-ConstraintLayout root throws ClassCastException instead of the missing-view
            // message.
            22 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558845, parent, false)
                val layout = inflate as ConstraintLayout
                // The id 2131363641 leads the checks in every layout branch from here on.
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363642
                    val icon = ViewBindings.findChildViewById<ImageView>(inflate, 2131363642)
                    if (icon != null) {
                        missingId = 2131363643
                        val spinner = ViewBindings.findChildViewById<Spinner>(inflate, 2131363643)
                        if (spinner != null) {
                            return ListFieldHolder(ConstraintImageSpinnerBinding(layout, icon, spinner, 0))
                        }
                    }
                }
                // missingId names whichever of the three lookups returned null.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            // Same check order as mode 22; the text field and its input layout both go into the
            // binding.
            23 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558846, parent, false)
                val layout = inflate as ConstraintLayout
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363644
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363644)
                    if (editText != null) {
                        missingId = 2131363645
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363645)
                        if (inputLayout != null) {
                            return DescriptionFieldHolder(InputFieldBinding(layout, editText, inputLayout, 0))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            // The root cast comes after the checks pass here, as in mode 21. The input layout is
            // required to exist but only the edit text is bound.
            24 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558847, parent, false)
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363646
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363646)
                    if (editText != null) {
                        missingId = 2131363647
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363647) != null) {
                            val layout = inflate as ConstraintLayout
                            return NoteFieldHolder(EditTextRowBinding(layout, editText, 7))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            // Same shape as mode 23 with its own layout and ids, producing a PlainTextFieldHolder.
            25 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558848, parent, false)
                val layout = inflate as ConstraintLayout
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363648
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363648)
                    if (editText != null) {
                        missingId = 2131363649
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363649)
                        if (inputLayout != null) {
                            return PlainTextFieldHolder(InputFieldBinding(layout, editText, inputLayout, 1))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }

            // The auto-complete view is bound, while the input layout around it is only checked
            // for presence.
            26 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558849, parent, false)
                val layout = inflate as ConstraintLayout
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363650
                    val autoCompleteView =
                        ViewBindings.findChildViewById<InstantAutoCompleteTextView>(inflate, 2131363650)
                    if (autoCompleteView != null) {
                        missingId = 2131363651
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363651) != null) {
                            return ManufacturerFieldHolder(SearchFieldBinding(1, layout, autoCompleteView))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }

            // Same shape as modes 23 and 25: edit text and input layout are both bound, here into
            // an AmountFieldHolder.
            27 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558850, parent, false)
                val layout = inflate as ConstraintLayout
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363652
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363652)
                    if (editText != null) {
                        missingId = 2131363653
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363653)
                        if (inputLayout != null) {
                            return AmountFieldHolder(InputFieldBinding(layout, editText, inputLayout, 2))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            // Same shape as mode 24: root cast after the checks, input layout checked but not
            // bound.
            28 -> {
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558851, parent, false)
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363654
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363654)
                    if (editText != null) {
                        missingId = 2131363655
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363655) != null) {
                            val layout = inflate as ConstraintLayout
                            return TripNoteEditHolder(EditTextRowBinding(layout, editText, 8))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
            else -> {
                // Taken for 29 and any other unmatched mode. The root is cast before the checks,
                // and the input layout is required but not bound.
                val parent = obj as ViewGroup
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(2131558852, parent, false)
                val layout = inflate as ConstraintLayout
                var missingId = 2131363641
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131363641) != null) {
                    missingId = 2131363656
                    val editText = ViewBindings.findChildViewById<AppCompatEditText>(inflate, 2131363656)
                    if (editText != null) {
                        missingId = 2131363657
                        if (ViewBindings.findChildViewById<TextInputLayout>(inflate, 2131363657) != null) {
                            return TripTitleEditHolder(EditTextRowBinding(layout, editText, 9))
                        }
                    }
                }
                // As in the other layout branches, missingId holds the id of the first child not
                // found.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId))
                )
            }
        }
    }
}
