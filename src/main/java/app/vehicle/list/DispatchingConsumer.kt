package app.vehicle.list

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class DispatchingConsumer(
    // Index of the call site that created this adapter.
    private val kind: Int,
    private val delegate: Function1<Any?, Any>
) : Consumer<Any?>, Function<Any, Any> {

    /**
     * Both paths call delegate; apply returns its result and accept discards it.
     */
    override fun apply(t: Any): Any {
        return delegate.invoke(t)
    }

    override fun accept(t: Any?) {
        delegate.invoke(t)
    }
}
