/*
 * A function object whose action code picks one of two jobs. Code 0 opens the stats screen of the
 * given Vehicle from a MotoMainActivity target. Any other code formats a Float with a
 * ValueFormatter target.
 */
package app.navigation

import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import screen.ValueFormatter

class ActivityOrFormatAction(val target: Any?, val number: Int, val action: Int): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
       return when (action) {
            0 -> {
                val v = p1 as Vehicle
                val source = target as MotoMainActivity
                source.navigationHelper.get().openStats(source, v, number)
            }
            else -> {
                val format = p1 as Float
                val formatter = target as ValueFormatter
                // number is the format id here; for code 0 it is the stats tab. A target or
                // argument of the wrong type throws ClassCastException.
                formatter.formatProvider.getFormat(number,false).format(format)
            };
        }
    }
}
