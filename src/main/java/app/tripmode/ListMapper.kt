/*
 * Adapts a FunctionDispatcher to an RxJava Function by casting its result to List; a non-list
 * result throws ClassCastException.
 */
package app.tripmode

import app.fuel2.FunctionDispatcher
import io.reactivex.rxjava3.functions.Function

class ListMapper (val function: FunctionDispatcher, val variant: Int) : Function<Any, List<*>> {
    override fun apply (any: Any) : List<*> {
        if (variant == 0) return function.invoke(any) as List<*>
        return function.invoke(any) as List<*>
    }
}
