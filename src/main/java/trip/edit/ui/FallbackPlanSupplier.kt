package trip.edit.ui

import io.reactivex.functions.Function

/** A step of the trip tag chooser's stream; [kind] 10 maps the value with [target] (a TripViewFunction). */
class FallbackPlanSupplier(private val target: Any, private val kind: Int) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any = (target as (Any) -> Any)(t)
}
