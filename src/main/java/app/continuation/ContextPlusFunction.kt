/*
 * Function object that adds an element to an accumulated CoroutineContext, the shape
 * CoroutineContext.fold expects; arity only goes to Lambda.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContextPlusFunction(arity: Int) : Lambda<CoroutineContext>(arity), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element) = acc + element
}
