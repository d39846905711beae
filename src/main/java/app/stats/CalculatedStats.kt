/*
 * Holds a set of ready-formatted statistic strings for fuel consumption, fuel economy and cash
 * figures, each alongside its unit string, as one Serializable value.
 */
package app.stats

import java.io.Serializable
import java.text.DecimalFormat

/**
 * Every figure is stored as a finished display string; only cashConsumptionUnitString is
 * non-nullable, so any other field may be null and readers must handle that.
 */
class CalculatedStats(
    val summaryString: String?,
    val fuelConsumptionUnitString: String?,
    val fuelConsumptionString: String?,
    val fuelConsumptionHighwayString: String?,
    val fuelConsumptionCityString: String?,
    val fuelConsumptionMinString: String?,
    val fuelConsumptionMaxString: String?,
    val fuelEconomyUnitString: String?,
    val fuelEconomyString: String?,
    val fuelEconomyHighwayString: String?,
    val fuelEconomyCityString: String?,
    val fuelEconomyMinString: String?,
    val fuelEconomyMaxString: String?,
    val cashConsumptionUnitString: String,
    val cashConsumptionString: String?,
    val cashEconomyUnitString: String?,
    val cashEconomyString: String?
) : Serializable {
    companion object {
        /**
         * Pattern keeps exactly two decimal places, so 3.14159 would format as 3.14 and 2 as 2.00.
         */
        private const val FORMAT = "0.00"
        private val format = DecimalFormat(FORMAT)
    }

    /**
     * Prints every field except summaryString; a null field appears as the text null inside the
     * quotes, e.g. fuelEconomyString='null'.
     */
    override fun toString(): String {
        return "CalculatedStats(fuelConsumptionUnitString='$fuelConsumptionUnitString'" +
                ", fuelConsumptionString='$fuelConsumptionString'" +
                ", fuelConsumptionHighwayString='$fuelConsumptionHighwayString'" +
                ", fuelConsumptionCityString='$fuelConsumptionCityString'" +
                ", fuelConsumptionMinString='$fuelConsumptionMinString'" +
                ", fuelConsumptionMaxString='$fuelConsumptionMaxString'" +
                ", fuelEconomyUnitString='$fuelEconomyUnitString'" +
                ", fuelEconomyString='$fuelEconomyString'" +
                ", fuelEconomyHighwayString='$fuelEconomyHighwayString'" +
                ", fuelEconomyCityString='$fuelEconomyCityString'" +
                ", fuelEconomyMinString='$fuelEconomyMinString'" +
                ", fuelEconomyMaxString='$fuelEconomyMaxString'" +
                ", cashConsumptionUnitString='$cashConsumptionUnitString'" +
                ", cashConsumptionString='$cashConsumptionString'" +
                ", cashEconomyUnitString='$cashEconomyUnitString'" +
                ", cashEconomyString='$cashEconomyString')"
    }
}
