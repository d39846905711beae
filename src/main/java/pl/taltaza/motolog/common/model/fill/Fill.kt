/*
 * Models one refuelling record for a vehicle, holding a list of FuelEntry items alongside older
 * single-fuel fields. Reading fuelEntries builds a first entry from the old fields when the list
 * is empty, and populateLegacyFieldsIfPossible copies the first entry back into them, so both
 * shapes can be kept in step. The factory builds either a fully specified record or a blank one
 * for a vehicle, and isDraft decides whether a record holds enough data to count as entered.
 * Equality, hashing and toString cover the shared fields but not the fuel data.
 */
package pl.taltaza.motolog.common.model.fill

import com.google.gson.annotations.SerializedName

import contract.AutoModeContract
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.Serializable

class Fill : ModelWithIdImpl, Serializable, AutoModeContract, ModelWithIdAndVehicleId {
    /**
     * Must be assigned before equals, hashCode or toString run, since each reads it and an unset
     * lateinit throws on access.
     */
    override lateinit var vehicleId: String
    // ModelWithIdAndVehicleId is a Java interface: deleted is implemented by its accessors
    @field:SerializedName("deleted") private var deletedFlag: Boolean = false
    override fun getDeleted(): Boolean = deletedFlag
    override fun setDeleted(deleted: Boolean) { deletedFlag = deleted }
    var mileage: Double = 0.0
    var currencyIsoSymbol: String = "USD"
    var currencyRate: Double = 1.0
    var date: Long = 0

    var isFull: Boolean = true
    var tripType: Long = 50L
    var pbTrip: Double = 0.0

    var isAfterMissed: Boolean = false

    var note: String = ""
    var gasStation: TorraTro? = null

    constructor() : super()

    /**
     * A record is a draft when mileage is zero or no entry has both a non-zero quantity and a
     * non-zero price. For example, mileage 1200 with entries (0 qty, price 5) and (10 qty, price
     * 5) is not a draft because of the second entry.
     */
    fun isDraft(): Boolean {
        if (mileage == 0.0) {
            return true
        }
        for (fuelEntry in fuelEntries) {
            if (fuelEntry.quantity != 0.0 && fuelEntry.price != 0.0) {
                return false
            }
        }
        return true
    }

    /**
     * Reverses the getter below: copies the first entry into the legacy fields and leaves them
     * untouched when the list is empty. Reading fuelEntries here may first build that entry from
     * the same legacy fields.
     */
    fun populateLegacyFieldsIfPossible() {
        if (fuelEntries.isNotEmpty()) {
            val mainFuel = fuelEntries[0]
            this.quantity = mainFuel.quantity
            this.unit = mainFuel.unit
            this.price = mainFuel.price
            this.fuelType = mainFuel.fuelType
            this.isFull = mainFuel.full
            this.isAfterMissed = mainFuel.afterMissed
        }
    }

    @Deprecated("Old struct")
    var quantity: Double = 0.0
    @Deprecated("Old struct")
    var unit: String? = null
    @Deprecated("Old struct")
    var price: Double = 0.0

    @Deprecated("Old struct")
    var fuelType: String? = null

    // When no entries exist yet, one is built from the legacy single-fuel fields
    var fuelEntries: MutableList<FuelEntry> = mutableListOf()
        get() {
            // The getter changes the list on read: the entry is added once, so later edits to the
            // legacy fields no longer reach it. With fuelType null nothing is added, and the check
            // runs again on every read.
            if (field.isEmpty()) {
                val fuelType = fuelType
                if (fuelType != null) {
                    // For cng measured in gallons the unit becomes "litres" while the quantity is
                    // kept as is, so fuelType "cng", unit "us_gal", quantity 10 gives an entry of
                    // 10 "litres".
                    if (fuelType == "cng" && (unit == "uk_gal" || unit == "us_gal")) {
                        field.add(
                            FuelEntry(
                                quantity,
                                "litres",
                                price,
                                fuelType,
                                isFull,
                                isAfterMissed,
                                0.0
                            )
                        )
                    } else {
                        // A null legacy unit falls back to "litres".
                        field.add(
                            FuelEntry(
                                quantity,
                                unit ?: "litres",
                                price,
                                fuelType,
                                isFull,
                                isAfterMissed,
                                0.0
                            )
                        )
                    }
                }
            }
            return field;
        }


    /**
     * Fuel entries, the legacy quantity, unit, price and fuelType, and the isFull and
     * isAfterMissed flags are not compared, so two fills that differ only in fuel data are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as Fill

        if (vehicleId != other.vehicleId) return false
        if (deleted != other.deleted) return false
        if (mileage != other.mileage) return false
        if (currencyIsoSymbol != other.currencyIsoSymbol) return false
        if (currencyRate != other.currencyRate) return false
        if (date != other.date) return false
        if (tripType != other.tripType) return false
        if (pbTrip != other.pbTrip) return false
        if (note != other.note) return false
        if (gasStation != other.gasStation) return false

        return true
    }

    /**
     * Uses the same fields as equals, which keeps equal fills on equal hash codes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + vehicleId.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + mileage.hashCode()
        result = 31 * result + currencyIsoSymbol.hashCode()
        result = 31 * result + currencyRate.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + tripType.hashCode()
        result = 31 * result + pbTrip.hashCode()
        result = 31 * result + note.hashCode()
        result = 31 * result + (gasStation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Fill(" +
                "vehicleId='$vehicleId', " +
                "deleted=$deleted, " +
                "mileage=$mileage, " +
                "currencyIsoSymbol='$currencyIsoSymbol', " +
                "currencyRate=$currencyRate, " +
                "date=$date, " +
                "tripType=$tripType, " +
                "pbTrip=$pbTrip, " +
                "note='$note', " +
                "gasStation=$gasStation" +
                ") ${super.toString()}"
    }

    // Copies all fields; the fuel entry list is refilled with the other fill's entries
    constructor(other: Fill) : super(other) {
        vehicleId = other.vehicleId
        deleted = other.deleted
        mileage = other.mileage
        quantity = other.quantity
        unit = other.unit
        price = other.price
        currencyIsoSymbol = other.currencyIsoSymbol
        currencyRate = other.currencyRate
        date = other.date
        isFull = other.isFull
        fuelType = other.fuelType
        tripType = other.tripType
        pbTrip = other.pbTrip
        isAfterMissed = other.isAfterMissed
        note = other.note
        // Reading through the getter may first add an entry built from the legacy fields just
        // copied, and the clear removes it. addAll stores the other fill's entry objects
        // themselves, so changing an entry's fields shows in both fills.
        val entries = fuelEntries
        entries.clear()
        entries.addAll(other.fuelEntries)
        gasStation = other.gasStation
    }

    companion object FillFactory {
        fun create(
            vehicleId: String, mileage: Double, quantity: Double,
            unit: String, price: Double, currencyIsoSymbol: String,
            currencyRate: Double, date: Long, full: Boolean,
            tripType: Long, afterMissed: Boolean, note: String): Fill {
            return Fill().apply {
                id = "INVALID_ID"
                this.vehicleId = vehicleId
                this.mileage = mileage
                this.currencyIsoSymbol = currencyIsoSymbol
                this.currencyRate = currencyRate
                this.date = date
                this.tripType = tripType
                pbTrip = 0.0
                this.note = note
                this.created = Long.MIN_VALUE
                this.modified = 0
                // A fresh Fill has a null fuelType, so the getter adds nothing and the list ends
                // with exactly this one "pb" entry. The full flag goes only into the entry, and
                // isFull keeps its default of true.
                this.fuelEntries.add(
                    FuelEntry(quantity, unit, price, "pb", full, afterMissed, 0.0)
                )
            }
        }
        /**
         * Mileage stays 0.0, so the result reports isDraft until mileage and an entry with
         * quantity and price are set.
         */
        fun createForVehicle(vehicle: Vehicle): Fill {
            return Fill().apply {
                this.vehicleId = vehicle.id
                this.currencyIsoSymbol = vehicle.currencyIsoSymbol
                this.date = System.currentTimeMillis()
            }
        }
    }
}
