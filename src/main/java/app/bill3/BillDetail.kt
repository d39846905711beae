/*
 * Holds one bill's display state as an immutable, serializable value. It keeps the raw vehicle and
 * bill next to text that is already formatted (dates, mileage, cost) and a fixed grid of
 * visibility flags, so a view can bind the values directly.
 */
package app.bill3

import java.io.Serializable
import java.util.TreeMap

import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

data class BillDetail(
    val vehicle: Vehicle,
    val bill: Bill,
    val date: String,
    val date2Lines: String,
    val dateTime: String,
    val mileage: String,
    val mileageUnit: String,
    val note: String,
    val cost: Double,
    val costPretty: String,
    val currency: String,
    val costWithUnit: String,
    val categories: TreeMap<*, *>,
    val categoryGroups: TreeMap<*, *>,
    val isNoteVisible: Boolean,
    val displayTitle: String,
    val isTotalValueVisible: Boolean,
    val isNoteAsTitle: Boolean,
    val isCat0Visible: Boolean,
    val isCat0Item0Visible: Boolean,
    val isCat0Item1Visible: Boolean,
    val isCat0Item2Visible: Boolean,
    val isCat0Item3Visible: Boolean,
    val isCat0Item4Visible: Boolean,
    val isCat1Visible: Boolean,
    val isCat1Item0Visible: Boolean,
    val isCat1Item1Visible: Boolean,
    val isCat1Item2Visible: Boolean,
    val isCat1Item3Visible: Boolean,
    val isCat1Item4Visible: Boolean,
    val isCat2Visible: Boolean,
    val isCat2Item0Visible: Boolean,
    val isCat2Item1Visible: Boolean,
    val isCat2Item2Visible: Boolean,
    val isCat2Item3Visible: Boolean,
    val isCat2Item4Visible: Boolean,
    val isCat3Visible: Boolean,
    val isCat3Item0Visible: Boolean,
    val isCat3Item1Visible: Boolean,
    val isCat3Item2Visible: Boolean,
    val isCat3Item3Visible: Boolean,
    val isCat3Item4Visible: Boolean,
    val isCat4Visible: Boolean,
    val isCat4Item0Visible: Boolean,
    val isCat4Item1Visible: Boolean,
    val isCat4Item2Visible: Boolean,
    val isCat4Item3Visible: Boolean,
    val isCat4Item4Visible: Boolean,
    val isLocal: Boolean,
    val isVirtual: Boolean,
    val dateLeft: String,
    val dateLeftColorResId: Int,
    val draftMessage: String?,
    val isDraftStatic : Boolean = draftMessage != null
) : Serializable
