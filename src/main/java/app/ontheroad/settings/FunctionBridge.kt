package app.ontheroad.settings

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** An Rx callback that hands each value to [fn]: as a consumer, or as a function with [fn]'s result. [kind] names the call site. */
class FunctionBridge(val fn: (Any?) -> Any?, val kind: Int) : Consumer<Any>, Function<Any, Any> {
    override fun accept(t: Any) {
        fn(t)
    }

    override fun apply(t: Any): Any = fn(t) ?: Unit
}
