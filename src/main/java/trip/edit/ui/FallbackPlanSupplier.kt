package trip.edit.ui

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * A step of a trip screen's stream: [kind] 10 maps the value with [target] (a TripViewFunction, the tag
 * chooser); [kind] 4 hands it to [target] (a TripEditMapAction, the map screen's picker marker).
 */
class FallbackPlanSupplier(private val target: Any, private val kind: Int) : Function<Any, Any>, Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any = (target as (Any) -> Any)(t)

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) { (target as (Any) -> Unit)(t) }
}
