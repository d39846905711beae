package app.ontheroad.settings

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** An Rx callback that hands each value to [fn]: as a consumer, or as a function with [fn]'s result. [kind] names the call site. */
class LambdaBridge(val kind: Int, val fn: (Any?) -> Any?) : Consumer<Any>, Function<Any, Any> {
    override fun accept(t: Any) {
        fn(t)
    }

    override fun apply(t: Any): Any = fn(t) ?: Unit
}
