package app.fuel2

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function as RxFunction

/**
 * Adapts a Kotlin function object to the Rx consumer and mapper interfaces.
 * Every [kind] forwards its argument(s) unchanged to the wrapped [callback].
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter2(val callback: Function<*>, val kind: Int) : Consumer<Any?>, RxFunction<Any, Any?>,
    BiFunction<Any, Any, Any?> {

    /**
     * The callback is cast unchecked. It must take the same number of arguments as the interface
     * method used, or the call throws ClassCastException.
     */
    override fun accept(value: Any?) {
        (callback as (Any?) -> Any?).invoke(value)
    }

    override fun apply(first: Any, second: Any): Any {
        return (callback as (Any?, Any?) -> Any).invoke(first, second)
    }

    override fun apply(value: Any): Any? {
        return (callback as (Any?) -> Any?).invoke(value)
    }
}
