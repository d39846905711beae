/*
 * Holds the ready-made texts and flags for showing one fill with its calculated values. It is
 * built from a FillDetail and the list of its fuel entries. The constructor takes every display
 * string as given. init then derives five flags from the calculated fill, the entry count and the
 * draft message. equals, hashCode and toString cover every constructor value plus those flags, so
 * two details built from the same input compare equal. Serializable lets the whole object, the
 * fuel entry list included, be serialized.
 */
package app.ralveria

import java.io.Serializable

class FillDet (val fillWithCalc: FillDetail, val priceUnit: String, val priceDefaultUnit: String, val cashConsumptionUnit: String,
               val cashEconomyUnit: String, val dateString: String, val date2Lines: String, val dateTimeString: String, val statusBarText: String, val mileageUnitString: String,
               val mileageValue: String, val distanceText: String, val highwayValue: String, val cityValue: String, val priceRateOfExchangeUnit: String, val priceRateOfExchangeValue: String,
               val priceOverallDefaultValue: String, val priceOverallDefaultWithUnitValue: String, val gasStationVisible: Boolean, val gasStationValue: String, val noteVisible: Boolean, val priceOverallValue: String,
               val priceOverallWithUnitValue: String, val fuelEntriesDet: ArrayList<*>, val draftMessage: String?) : Serializable {

    /**
     * True only when fillWithCalc.highwayCityDistance is above 0.0; a zero or negative distance
     * leaves it false.
     */
    val highwayCityVisible: Boolean
    /**
     * Set from the entry count in init: with 3 entries both this and thirdFuelEntryVisible are
     * true, with 2 only this one, and with 0 or 1 neither.
     */
    val secondFuelEntryVisible: Boolean
    val thirdFuelEntryVisible: Boolean
    /**
     * True when the vehicle's currency symbol differs from the one stored on the fill; equal
     * symbols give false.
     */
    val rateVisible: Boolean
    /**
     * True for any non-null draftMessage; only null gives false.
     */
    val isDraftStatic: Boolean

    /** The fill's fuel entries (FinancesDetFill, the fuel charts). */
    @Suppress("UNCHECKED_CAST")
    val fuelEntryDets: List<FuelEntryDet> get() = fuelEntriesDet as List<FuelEntryDet>

    /**
     * Computes the flags once from the constructor values. If the fuelEntriesDet list later
     * changes size, the entry flags do not follow.
     */
    init {
        highwayCityVisible = fillWithCalc.highwayCityDistance > 0.0
        secondFuelEntryVisible = fuelEntriesDet.size > 1
        thirdFuelEntryVisible = fuelEntriesDet.size > 2
        rateVisible = fillWithCalc.vehicle.currencyIsoSymbol != fillWithCalc.fill.currencyIsoSymbol
        isDraftStatic = draftMessage != null
    }

    /**
     * Compares every constructor value and every derived flag. fuelEntriesDet is compared element
     * by element through the list's equals, so the entries' own equals decides whether two details
     * match.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FillDet) return false
        val that: FillDet = other
        return fillWithCalc == that.fillWithCalc && priceUnit == that.priceUnit && priceDefaultUnit == that.priceDefaultUnit && cashConsumptionUnit == that.cashConsumptionUnit && cashEconomyUnit == that.cashEconomyUnit && dateString == that.dateString && date2Lines == that.date2Lines && dateTimeString == that.dateTimeString && statusBarText == that.statusBarText && mileageUnitString == that.mileageUnitString && mileageValue == that.mileageValue && distanceText == that.distanceText && highwayValue == that.highwayValue && cityValue == that.cityValue && priceRateOfExchangeUnit == that.priceRateOfExchangeUnit && priceRateOfExchangeValue == that.priceRateOfExchangeValue && priceOverallDefaultValue == that.priceOverallDefaultValue && priceOverallDefaultWithUnitValue == that.priceOverallDefaultWithUnitValue && gasStationVisible == that.gasStationVisible && gasStationValue == that.gasStationValue && noteVisible == that.noteVisible && priceOverallValue == that.priceOverallValue && priceOverallWithUnitValue == that.priceOverallWithUnitValue && fuelEntriesDet == that.fuelEntriesDet && draftMessage == that.draftMessage && highwayCityVisible == that.highwayCityVisible && secondFuelEntryVisible == that.secondFuelEntryVisible && thirdFuelEntryVisible == that.thirdFuelEntryVisible && rateVisible == that.rateVisible && isDraftStatic == that.isDraftStatic
    }

    /**
     * Combines the same values that equals compares, in the same order, by multiplying by 31 at
     * each step. Booleans add 1231 for true and 1237 for false, as Boolean.hashCode does, and a
     * null draftMessage adds 0.
     */
    public override fun hashCode(): Int {
        var result: Int = fillWithCalc.hashCode()
        result = 31 * result + priceUnit.hashCode()
        result = 31 * result + priceDefaultUnit.hashCode()
        result = 31 * result + cashConsumptionUnit.hashCode()
        result = 31 * result + cashEconomyUnit.hashCode()
        result = 31 * result + dateString.hashCode()
        result = 31 * result + date2Lines.hashCode()
        result = 31 * result + dateTimeString.hashCode()
        result = 31 * result + statusBarText.hashCode()
        result = 31 * result + mileageUnitString.hashCode()
        result = 31 * result + mileageValue.hashCode()
        result = 31 * result + distanceText.hashCode()
        result = 31 * result + highwayValue.hashCode()
        result = 31 * result + cityValue.hashCode()
        result = 31 * result + priceRateOfExchangeUnit.hashCode()
        result = 31 * result + priceRateOfExchangeValue.hashCode()
        result = 31 * result + priceOverallDefaultValue.hashCode()
        result = 31 * result + priceOverallDefaultWithUnitValue.hashCode()
        result = 31 * result + if (gasStationVisible) 1231 else 1237
        result = 31 * result + gasStationValue.hashCode()
        result = 31 * result + if (noteVisible) 1231 else 1237
        result = 31 * result + priceOverallValue.hashCode()
        result = 31 * result + priceOverallWithUnitValue.hashCode()
        result = 31 * result + fuelEntriesDet.hashCode()
        result = 31 * result + (draftMessage?.hashCode() ?: 0)
        result = 31 * result + if (highwayCityVisible) 1231 else 1237
        result = 31 * result + if (secondFuelEntryVisible) 1231 else 1237
        result = 31 * result + if (thirdFuelEntryVisible) 1231 else 1237
        result = 31 * result + if (rateVisible) 1231 else 1237
        result = 31 * result + if (isDraftStatic) 1231 else 1237
        return result
    }

    /**
     * Lists every value, with nested values printed through their own toString; a null
     * draftMessage prints as null.
     */
    public override fun toString(): String {
        return "FillDet(fillWithCalc=" + fillWithCalc.toString() + ", priceUnit=" + priceUnit + ", priceDefaultUnit=" + priceDefaultUnit + ", cashConsumptionUnit=" + cashConsumptionUnit + ", cashEconomyUnit=" + cashEconomyUnit + ", dateString=" + dateString + ", date2Lines=" + date2Lines + ", dateTimeString=" + dateTimeString + ", statusBarText=" + statusBarText + ", mileageUnitString=" + mileageUnitString + ", mileageValue=" + mileageValue + ", distanceText=" + distanceText + ", highwayValue=" + highwayValue + ", cityValue=" + cityValue + ", priceRateOfExchangeUnit=" + priceRateOfExchangeUnit + ", priceRateOfExchangeValue=" + priceRateOfExchangeValue + ", priceOverallDefaultValue=" + priceOverallDefaultValue + ", priceOverallDefaultWithUnitValue=" + priceOverallDefaultWithUnitValue + ", gasStationVisible=" + gasStationVisible + ", gasStationValue=" + gasStationValue + ", noteVisible=" + noteVisible + ", priceOverallValue=" + priceOverallValue + ", priceOverallWithUnitValue=" + priceOverallWithUnitValue + ", fuelEntriesDet=" + fuelEntriesDet + ", draftMessage=" + draftMessage + ", highwayCityVisible=" + highwayCityVisible + ", secondFuelEntryVisible=" + secondFuelEntryVisible + ", thirdFuelEntryVisible=" + thirdFuelEntryVisible + ", rateVisible=" + rateVisible + ", isDraftStatic=" + isDraftStatic + ")"
    }
}
