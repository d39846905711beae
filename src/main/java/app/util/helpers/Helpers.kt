package app.util.helpers

import android.content.Context
import app.changelog.getMileageUnitLabel
import io.reactivex.Flowable
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Small helpers that several features call; each one forwards to the app's own formatters and DAOs.
 */
object Helpers {

    /**
     * The vehicle's mileage unit with a leading space, to follow a distance ("12.5 km"): the fill form's trip
     * type row splits the distance since the last fill with it.
     */
    @JvmStatic
    fun unitSuffix(context: Context, vehicle: Vehicle): String = " " + getMileageUnitLabel(context, vehicle)

    /**
     * Whole number typed by the user; blank or unreadable text counts as 0.
     */
    @JvmStatic
    fun parseInt(context: Context?, text: String): Int = text.trim().toIntOrNull() ?: 0

    /**
     * Decimal value of a CSV field (see [String.parseDoubleOrZero]); null counts as 0.0.
     */
    @JvmStatic
    fun parseDoubleOrZero(text: String?): Double = text?.parseDoubleOrZero() ?: 0.0

    /**
     * The last sync time stored for one vehicle and entity type. SyncModified has one row per
     * (vehicleId, entityType), so the list holds at most one value; with none stored it is 0
     * (never synced).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun observeModified(dao: SyncModifiedDao, vehicleId: String, entityType: String): Flowable<Long> =
        (dao.modifiedList(vehicleId, entityType) as Flowable<List<Long>>).map { it.firstOrNull() ?: 0L }

    /**
     * The rates of a tag as text: per rate a range line ("• from..to") and the rate lines that apply in
     * it, as FiscalRateLabeler lays them out. Rates are expected in ascending order of their threshold d;
     * the last range is open-ended.
     *
     * @param rateFormatter formats the rate per distance unit
     * @param extraFormatter formats the constant extra amount, shown when positive
     * @param amountFormatter formats a distance threshold with an offset added
     */
    @JvmStatic
    fun formatRates(
        rates: List<FiscalRate>,
        unitSymbol: String,
        rateFormatter: (Double) -> String,
        extraFormatter: (Double) -> String,
        amountFormatter: (Double, Long) -> Any?
    ): String {
        fun from(rate: FiscalRate) = if (rate.d == 0L) "0" else amountFormatter(rate.d.toDouble(), 1L).toString()
        fun to(index: Int) = rates.getOrNull(index + 1)?.let { "${amountFormatter(it.d.toDouble(), 0L)}$unitSymbol" }
            ?: "\u221e$unitSymbol"
        fun rateText(rate: FiscalRate) = rateFormatter(rate.r) + "/" + unitSymbol +
                rate.con.takeIf { it > 0.0 }?.let { " (+${extraFormatter(it)})" }.orEmpty()

        return rates.mapIndexed { index, rate ->
            val lines = if (!rate.ignorePrev) {
                rates.take(index + 1).mapIndexed { i, r -> "     ${from(r)}..${to(i)} - ${rateText(r)}" }
                    .joinToString("\n")
            } else {
                "     0..${to(index)} - ${rateText(rate)}"
            }
            "• ${from(rate)}..${to(index)}\n$lines"
        }.joinToString("\n")
    }
}
