/*
 * Holds one fuel definition tied to a vehicle: its name, fuel type group symbol, octane and
 * premium flag, compared and hashed by value on top of the parent's own equality. The no-argument
 * constructor leaves vehicleId unset, so it must be assigned before equals, hashCode or toString
 * run, or Kotlin throws UninitializedPropertyAccessException.
 */
package pl.taltaza.motolog.common.model.fueltype

import contract.AutoModeContract
import pl.taltaza.motolog.common.dal.ModelWithIdImpl

class Fuel : ModelWithIdImpl, AutoModeContract {

    override lateinit var vehicleId: String

    var name: String? = ""

    var fuelTypeGroupSymbol: String? = null

    var octane: Double = 0.0

    var isPremium: Boolean = false

    constructor() : super() {

    }

    constructor(vehicleId: String, name: String, fuelTypeGroupSymbol: String, octane: Double, isPremium: Boolean) : super() {
        this.vehicleId = vehicleId
        this.name = name
        this.fuelTypeGroupSymbol = fuelTypeGroupSymbol
        this.octane = octane
        this.isPremium = isPremium
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // ModelWithIdImpl.equals must also return true, so two fuels with identical fields here
        // can still be unequal.
        if (!super.equals(other)) return false

        other as Fuel

        if (vehicleId != other.vehicleId) return false
        if (name != other.name) return false
        if (fuelTypeGroupSymbol != other.fuelTypeGroupSymbol) return false
        if (octane != other.octane) return false
        if (isPremium != other.isPremium) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds from the parent hash, matching equals, which also consults the parent.
        var result = super.hashCode()
        result = 31 * result + vehicleId.hashCode()
        // name and fuelTypeGroupSymbol are nullable; Kotlin's hashCode on a null reference returns
        // 0, so nulls hash without throwing.
        result = 31 * result + name.hashCode()
        result = 31 * result + fuelTypeGroupSymbol.hashCode()
        result = 31 * result + octane.hashCode()
        result = 31 * result + isPremium.hashCode()
        return result
    }

    override fun toString(): String {
        return "Fuel{" +
                "vehicleId='" + vehicleId + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", fuelTypeGroupSymbol='" + fuelTypeGroupSymbol + '\''.toString() +
                ", octane=" + octane +
                ", premium=" + isPremium +
                '}'.toString()
    }

}
