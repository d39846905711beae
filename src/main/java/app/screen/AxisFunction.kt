package app.screen

import app.ralveria.FillDet

/**
 * The fuel charts' functions of their config [owner]: kind 0 the values of a group of fills, one per fuel (the fills'
 * fuel entries of that fuel through the config's quaternaryAxis); kinds 1, 2 and 3 the axis unit of the fills (the
 * unit of consumption, of economy, of quantity of their first fuel entry).
 */
class AxisFunction(private val owner: ChartYAxisBase, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val entries = (p as List<*>).flatMap { (it as FillDet).fuelEntryDets }
        return when (kind) {
            0 -> entries.groupBy { it.fuelName }.mapValues { (owner.quaternaryAxis(it.value) as Number).toFloat() }
            1 -> entries.firstOrNull()?.fuelConsumptionUnit ?: ""
            2 -> entries.firstOrNull()?.fuelEconomyUnit ?: ""
            else -> entries.firstOrNull()?.quantityUnit ?: ""
        }
    }
}
