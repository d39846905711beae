package app.handlers

import io.reactivex.functions.Consumer

/** An Rx consumer that hands each value to [handler] ([kind] names the merged lambda it stood for). */
class HandlerConsumer(@JvmField val handler: Function1<Any?, Any?>, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        handler(value)
    }
}
