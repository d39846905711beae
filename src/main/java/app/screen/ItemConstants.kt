package app.screen

import app.ralveria.FillDet
import app.ralveria.FuelEntryDet
import javax.inject.Inject

/** The fuel total cost chart: the fills' cost (price by quantity of their entries) per fuel, in the vehicle's currency. */
class ItemConstants @Inject constructor(yAxisConfigProvider: YAxisConfig) : ChartYAxisBase(yAxisConfigProvider) {
    private val currency: (Any?) -> Any? = { p: Any? -> (p as List<*>).firstOrNull()?.let { (it as FillDet).fillWithCalc.vehicle.currencyIsoSymbol } ?: "USD" }
    private val cost: (Any?) -> Any? = { p: Any? -> (p as List<*>).sumOf { (it as FuelEntryDet).let { entry -> entry.priceInVehicleCurrency * entry.fuelEntryWithCalc.fuelEntry.quantity } }.toFloat() }

    override fun getAxisCache() = currency
    override val quaternaryAxis: Function1<Any?, Any?> get() = cost
}
