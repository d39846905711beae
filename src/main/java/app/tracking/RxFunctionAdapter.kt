package app.tracking

// Exposes a Kotlin function through the Rx consumer, function and predicate interfaces.
class RxFunctionAdapter(val index: Int, val delegate: (Any?) -> Any?) : W4.l_2<Any?>, W4.e<Any, Any?>, W4.m_2<Any> {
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
