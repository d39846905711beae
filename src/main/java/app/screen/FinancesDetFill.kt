/*
 * Presents a fill as a FinanceEntry dated by the fill, in its vehicle's currency.
 */
package app.screen

import app.ralveria.FillDet

data class FinancesDetFill(val fillDet: FillDet): FinanceEntry() {
    override val titleRes = 2131951956
    override val date = fillDet.fillWithCalc.fill.date
    /**
     * Each fuel entry adds price times quantity: 1.5×40 plus 1.6×10 gives 76.
     */
    override val amount = fillDet.fuelEntryDets.sumOf {
        it.priceInVehicleCurrency * it.fuelEntryWithCalc.fuelEntry.quantity
    }
    override val currencyCode = fillDet.fillWithCalc.vehicle.currencyIsoSymbol
}
