/*
 * Adapts one lambda to both RxJava Consumer and Function, so the same call can go to subscribe or
 * map. accept drops the result.
 */
package app.reminder3

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CallbackAdapter(private val kind: Int, private val call: (Any) -> Any) :
    Consumer<Any>,
    Function<Any, Any> {

    override fun accept(x: Any) {
        call(x)
    }

    override fun apply(x: Any): Any {
        // Kind 1 wraps a function with a Boolean result
        return when (kind) {
            // The cast throws ClassCastException when the lambda returns anything that is not a
            // Boolean.
            1 -> call(x) as Boolean
            else -> call(x)
        }
    }
}
