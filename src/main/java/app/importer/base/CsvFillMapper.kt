package app.importer.base

import pl.taltaza.motolog.common.model.fill.Fill

/** Builds a fill from an imported row; the vehicle id is set by the import that stores it. */
fun toFill(source: CsvFuelSource): Fill {
    val fill = Fill()
    fill.date = source.getDate()
    fill.mileage = source.getOdometer()
    source.getCurrencyIsoSymbol()?.let { fill.currencyIsoSymbol = it }
    fill.currencyRate = source.getExchangeRate()
    fill.note = source.getNotes() ?: ""
    fill.pbTrip = source.getExcludedDistance()
    fill.tripType = source.getCityDistancePercentage()
    fill.gasStation = source.getLocation()
    fill.fuelEntries = source.getFuelEntries()
    fill.fuelEntries.firstOrNull()?.let {
        fill.isFull = it.full
        fill.isAfterMissed = it.afterMissed
    }
    fill.populateLegacyFieldsIfPossible()
    return fill
}
