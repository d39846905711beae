/*
 * Models a vehicle as a mutable record with an id: units, currency, identity details, mileage
 * start, purchase date and a map of Bluetooth devices keyed by string. The copy constructor
 * carries over every field and gives the copy its own device map. equals and hashCode first defer
 * to the superclass and then cover the same set of fields, so equal vehicles hash alike.
 * purchaseDate resolves to a fallback when it was never set.
 */
package pl.taltaza.motolog.common.model.vehicle

import contract.AutoModeContract
import java.util.HashMap
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.ModelWithIdImpl

class Vehicle : ModelWithIdImpl, AutoModeContract {

    /**
     * Set from id when the object is built, including after super(other) in the copy constructor;
     * being a stored field, it does not follow later changes to id.
     */
    override var vehicleId: String = id

    var name = ""
    var isMileageMetric = true
    var isMileageInHours = false
    var fuelQuantityUnit: String? = null
    var currencyIsoSymbol = "USD"
    var engineType: String? = null
    var btDevices: MutableMap<String, BtDevice> = HashMap()
    var vehicleType: Int = 0
    var manufacturer = ""
    var model = ""
    var licensePlate = ""
    var year: Int = 0
    var vin = ""
    var note = ""
    var displacement = 0
    var initialMileage = 0.0
    /**
     * A stored 0 means unset: the getter then returns the creation time, or the current time if
     * getCreated() gives Long.MIN_VALUE. For example, with the field at 0 and a creation time of
     * 5000 the getter returns 5000.
     */
    var purchaseDate: Long = 0
        get() = if (field != 0L) field else getCreated().takeIf { it != Long.MIN_VALUE } ?: System.currentTimeMillis()

    constructor() : super()

    constructor(other: Vehicle) : super(other) {
        name = other.name
        isMileageMetric = other.isMileageMetric
        isMileageInHours = other.isMileageInHours
        fuelQuantityUnit = other.fuelQuantityUnit
        currencyIsoSymbol = other.currencyIsoSymbol
        engineType = other.engineType
        // A map of its own over the same BtDevice entries, so adding or removing a device on the
        // copy leaves the source's map as it was.
        btDevices = HashMap(other.btDevices)
        vehicleType = other.vehicleType
        manufacturer = other.manufacturer
        model = other.model
        licensePlate = other.licensePlate
        year = other.year
        vin = other.vin
        note = other.note
        displacement = other.displacement
        initialMileage = other.initialMileage
        // Reads through the getter, so a source with no purchase date gives the copy a concrete
        // stored value. For example, a source with the field at 0 and a creation time of 5000
        // leaves the copy holding 5000.
        purchaseDate = other.purchaseDate
    }

    /**
     * fuelQuantityUnit and engineType are not compared, so vehicles differing only in them are
     * equal; hashCode leaves out the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // Vehicle.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as Vehicle

        if (name != other.name) return false
        if (isMileageMetric != other.isMileageMetric) return false
        if (isMileageInHours != other.isMileageInHours) return false
        if (currencyIsoSymbol != other.currencyIsoSymbol) return false
        // Map equality compares the entries with BtDevice.equals, which ignores bondUpdated.
        if (btDevices != other.btDevices) return false
        if (vehicleType != other.vehicleType) return false
        if (manufacturer != other.manufacturer) return false
        if (model != other.model) return false
        if (licensePlate != other.licensePlate) return false
        if (year != other.year) return false
        if (vin != other.vin) return false
        if (note != other.note) return false
        if (displacement != other.displacement) return false
        if (initialMileage != other.initialMileage) return false
        if (purchaseDate != other.purchaseDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isMileageMetric.hashCode()
        result = 31 * result + isMileageInHours.hashCode()
        result = 31 * result + currencyIsoSymbol.hashCode()
        result = 31 * result + btDevices.hashCode()
        // An Int's hash is its own value, so the Int fields are mixed in directly.
        result = 31 * result + vehicleType
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + licensePlate.hashCode()
        result = 31 * result + year
        result = 31 * result + vin.hashCode()
        result = 31 * result + note.hashCode()
        result = 31 * result + displacement
        result = 31 * result + initialMileage.hashCode()
        result = 31 * result + purchaseDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "Vehicle(name='$name', isMileageMetric=$isMileageMetric, isMileageInHours=$isMileageInHours, currencyIsoSymbol='$currencyIsoSymbol', btDevices=$btDevices, vehicleType=$vehicleType, manufacturer='$manufacturer', model='$model', licensePlate='$licensePlate', year=$year, vin='$vin', note='$note', displacement=$displacement, initialMileage=$initialMileage, purchaseDate=$purchaseDate)"
    }

    /**
     * A Bluetooth device linked to a vehicle. equals and hashCode cover name, mac, isBonded and
     * isOdb but not bondUpdated, so a change in bond time alone leaves a device equal to its
     * earlier state.
     */
    class BtDevice(
        var name: String,
        var mac: String,
        var isBonded: Boolean
    ) : Model {

        var isOdb = false
        var bondUpdated: Long = 0

        /**
         * Builds an empty device with blank name and mac, not bonded.
         */
        constructor() : this("", "", false)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BtDevice

            if (name != other.name) return false
            if (mac != other.mac) return false
            if (isBonded != other.isBonded) return false
            if (isOdb != other.isOdb) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + mac.hashCode()
            result = 31 * result + isBonded.hashCode()
            result = 31 * result + isOdb.hashCode()
            return result
        }

        override fun toString(): String {
            return "BtDevice{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", bonded=" + isBonded +
                    ", odb=" + isOdb +
                    '}'
        }
    }

    companion object
}
