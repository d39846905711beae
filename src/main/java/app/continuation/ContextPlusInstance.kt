/*
 * Stateless singleton two-argument Lambda adding an element to an accumulated CoroutineContext,
 * usable as a fold operation.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object ContextPlusInstance : Lambda<CoroutineContext>(2), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element) = acc + element
}
