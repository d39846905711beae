package app.importer.base

import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/** One fill-up row of an imported file, as the fill mapper reads it. */
interface CsvFuelSource {
    fun getDate(): Long
    fun getOdometer(): Double
    fun getCurrencyIsoSymbol(): String?
    fun getExchangeRate(): Double
    fun getNotes(): String?
    fun getExcludedDistance(): Double
    fun getCityDistancePercentage(): Long
    fun getLocation(): TorraTro?
    fun getFuelEntries(): ArrayList<FuelEntry>
}
