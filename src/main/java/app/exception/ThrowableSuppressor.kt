/*
 * Attaches one throwable to another as suppressed by calling a reflectively resolved
 * Throwable.addSuppressed, behind an open method that subclasses can override.
 */
package app.exception

import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Adds exception to the suppressed list of cause; when the lookup found no method, the ?.
        // call skips the invocation and nothing happens.
        AddSuppressedLookup.addSuppressedMethod?.invoke(cause, exception)
    }

    // Resolves Throwable.addSuppressed(Throwable) reflectively; null when the runtime lacks it.
    object AddSuppressedLookup {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "addSuppressed" &&
                method.parameterTypes.singleOrNull() == Throwable::class.java
        }.also { method ->
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
