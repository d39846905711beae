package app.tracking

// Exposes a Kotlin function through the Rx consumer, function and predicate interfaces.
class RxFunctionAdapter(val index: Int, val delegate: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?>, io.reactivex.functions.Predicate<Any> {
    override fun accept(value: Any?) {
        delegate(value)
    }
    /**
     * The delegate must return a Boolean here, or the cast throws ClassCastException.
     */
    override fun test(value: Any): Boolean = delegate(value) as Boolean
    override fun apply(value: Any): Any? {
        return delegate(value)
    }

}
