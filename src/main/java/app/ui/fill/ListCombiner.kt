/*
 * Appends the selected fill's row after the attachment rows, or returns an empty list when no fill
 * is selected.
 */
package app.ui.fill

import app.ralveria.FillDet
import optional.OptionalValue
import io.reactivex.functions.BiFunction

class ListCombiner : BiFunction<Any, Any, Any> {
	override fun apply(t1 : Any, t2 : Any) : Any {
		val list = t2 as List<*>
		val fillDet = (t1 as OptionalValue).orNull() as FillDet?
		return if (fillDet != null) {
			list + listOf(FillListItem(fillDet))
		} else {
			emptyList<Any>()
		}
	}
}
