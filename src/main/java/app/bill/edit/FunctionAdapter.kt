package app.bill.edit

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** Hands a Kotlin function to RxJava, as a consumer or a mapping function (kind is the call site's). */
class FunctionAdapter(private val fn: (Any) -> Any?, val kind: Int) : Consumer<Any>, Function<Any, Any> {
    override fun accept(t: Any) {
        fn(t)
    }

    override fun apply(t: Any): Any = fn(t)!!
}
