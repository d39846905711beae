package app.fuel2

// kind only tells the call sites apart; every kind forwards to the callback
class CallbackAdapter(@JvmField val kind: Int, @JvmField val callback: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {

    /** The same adapter with its arguments in the other order (FuelPickerViewHolder passes the callback first). */
    constructor(callback: Function1<Any?, Any?>, kind: Int) : this(kind, callback)

    override fun accept(value: Any?) {
        callback.invoke(value)
    }

    /**
     * apply returns the callback result, while accept discards it.
     */
    override fun apply(value: Any): Any? = callback.invoke(value)
}
