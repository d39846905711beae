package pl.taltaza.motolog.app.ui.common

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Hands a Kotlin function to RxJava as a Consumer, a Function or a Predicate; kind only tells the
 * call sites apart. Every form calls the function with the item.
 */
class CalculatedStatsProvider(private val fn: kotlin.Function1<*, *>, val kind: Int) :
    Consumer<Any>, Function<Any, Any>, Predicate<Any> {

    @Suppress("UNCHECKED_CAST")
    private fun call(item: Any?): Any? = (fn as (Any?) -> Any?)(item)

    override fun accept(item: Any) {
        call(item)
    }

    override fun apply(item: Any): Any = call(item)!!

    override fun test(item: Any): Boolean = call(item) as Boolean
}
