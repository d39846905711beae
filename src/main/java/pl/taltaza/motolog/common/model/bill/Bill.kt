/*
 * Describes one bill or revenue entry for a vehicle: mileage, time, note, line items and
 * recurrence data. The deleted flag lives in a private field that Gson reads and writes under the
 * name "deleted", while other code reaches it through the getter and setter that the Java
 * interface requires. Equality, hashing and the text form are written out by hand over the
 * constructor fields. The companion offers two ways to build a bill with preset values.
 */
package pl.taltaza.motolog.common.model.bill

import com.google.gson.annotations.SerializedName

import app.recurrence.Recurrence

import contract.AutoModeContract

import java.io.Serializable

import pl.taltaza.motolog.common.dal.ModelWithLocal
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.vehicle.Vehicle

data class Bill(
    override var vehicleId: String = "",
    @field:SerializedName("deleted") private var deletedFlag: Boolean = false,
    var mileage: Double = 0.0,
    var date: Long = System.currentTimeMillis(),
    var note: String = "",
    var billItems: MutableList<BillItem> = arrayListOf(),
    var planned: Boolean = false,
    var recurrence: Recurrence = Recurrence.NONE,
    var recRule: String = "",
    var recPlanned: Boolean = false,
    var recId: String = "",
    var recOrdinal: Int = 0,
    var revenue: Boolean = false
) : ModelWithLocal(), Serializable, AutoModeContract, ModelWithIdAndVehicleId {

    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }

    override fun hashCode(): Int {
        var result = vehicleId.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + mileage.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + note.hashCode()
        result = 31 * result + billItems.hashCode()
        result = 31 * result + planned.hashCode()
        result = 31 * result + recurrence.hashCode()
        result = 31 * result + recRule.hashCode()
        result = 31 * result + recPlanned.hashCode()
        result = 31 * result + recId.hashCode()
        result = 31 * result + recOrdinal
        result = 31 * result + revenue.hashCode()
        return result
    }

    /**
     * Compares only the constructor fields, so two bills that differ just in the supertype's id,
     * created or modified values still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Bill) return false

        if (vehicleId != other.vehicleId) return false
        if (deleted != other.deleted) return false
        // compareTo rather than == makes NaN equal to itself and tells 0.0 from -0.0, which
        // matches the bit-based Double hash used in hashCode.
        if (mileage.compareTo(other.mileage) != 0) return false
        if (date != other.date) return false
        if (note != other.note) return false
        if (billItems != other.billItems) return false
        if (planned != other.planned) return false
        if (recurrence != other.recurrence) return false
        if (recRule != other.recRule) return false
        if (recPlanned != other.recPlanned) return false
        if (recId != other.recId) return false
        if (recOrdinal != other.recOrdinal) return false
        if (revenue != other.revenue) return false

        return true
    }

    override fun toString(): String {
        return "Bill(vehicleId=$vehicleId, deleted=$deleted, mileage=$mileage, date=$date, note=$note, " +
                "billItems=$billItems, planned=$planned, recurrence=$recurrence, recRule=$recRule, " +
                "recPlanned=$recPlanned, recId=$recId, recOrdinal=$recOrdinal, revenue=$revenue)"
    }

    companion object {
        /**
         * Starts from the defaults, so the date is the current time, and adds exactly one item in
         * the vehicle's currency.
         */
        fun createForVehicle(vehicle: Vehicle, revenue: Boolean): Bill {
            return Bill().apply {
                vehicleId = vehicle.id
                billItems.add(BillItem.create(vehicle.currencyIsoSymbol))
                this.revenue = revenue
            }
        }

        fun create2(vehicleId: String, mileage: Double, date: Long, note: String, billItems: List<BillItem>,
                   revenue: Boolean) =
            Bill().apply {
                this.vehicleId = vehicleId
                // These supertype fields are set to fixed values here, unlike in createForVehicle,
                // which leaves them as the supertype sets them.
                this.id = "INVALID_ID"
                this.mileage = mileage
                this.date = date
                this.note = note
                // Items are copied into the bill's own new list, so later changes to the caller's
                // list do not reach the bill.
                this.billItems.addAll(billItems)
                this.revenue = revenue
                this.created = Long.MIN_VALUE
                this.modified = 0L
            }
    }
}
