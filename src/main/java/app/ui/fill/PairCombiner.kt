/*
 * Pairs the two inputs, a vehicle id and a fill id in FillPresenter; each must be a String or the
 * cast throws.
 */
package app.ui.fill

import io.reactivex.functions.BiFunction

class PairCombiner : BiFunction<Any, Any, Any> {
	override fun apply(t1 : Any, t2 : Any) : Any {
		return t1 as String to t2 as String
	}
}
