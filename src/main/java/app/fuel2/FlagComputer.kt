/*
 * Compares the selected and primary tank symbols: the first flag is true when they differ, and the
 * second only when they differ and the value is exactly 1.0.
 */
package app.fuel2

import io.reactivex.functions.Function3

class FlagComputer : Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        val value = t3 as Double
        val primaryTankSymbol = t2 as String
        val selectedTankSymbol = t1 as String
        val sameTank = selectedTankSymbol == primaryTankSymbol
        val differentTank = !sameTank
        return FlagPair(differentTank, !sameTank && value == 1.0)
    }
}
